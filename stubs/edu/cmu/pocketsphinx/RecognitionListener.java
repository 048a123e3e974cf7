/*
 * Stand-in for the CMU PocketSphinx recognizer (its Java wrapper needs a native library that no registry
 * serves for this JVM, and a microphone): the members the app calls, written from its calls. It decodes
 * no audio: what is heard comes as text through SpeechRecognizer.hear, which only tests call.
 */
package edu.cmu.pocketsphinx;

public interface RecognitionListener {

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(Exception e);

    void onTimeout();
}
