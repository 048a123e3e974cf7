/*
 * Stand-in for the CMU PocketSphinx recognizer (its Java wrapper needs a native library that no registry
 * serves for this JVM, and a microphone): the members the app calls, written from its calls. It decodes
 * no audio: what is heard comes as text through SpeechRecognizer.hear, which only tests call.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

/**
 * Only the dictionary is used: with no audio to decode, the acoustic model, the language model and
 * the threshold have nothing to act on.
 */
public class SpeechRecognizerSetup {
    private File dictionary;

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        this.dictionary = dictionary;
        return this;
    }

    /**
     * The key and value are dropped in this stub, unlike PocketSphinx, which stores them in the
     * decoder configuration the recognizer is built from.
     */
    public SpeechRecognizerSetup setString(String key, String value) {
        return this;
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        return this;
    }

    public SpeechRecognizer getRecognizer() throws IOException {
        return new SpeechRecognizer(dictionary);
    }
}
