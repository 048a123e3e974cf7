/*
 * Stand-in for the CMU PocketSphinx recognizer (its Java wrapper needs a native library that no registry
 * serves for this JVM, and a microphone): the members the app calls, written from its calls. It decodes
 * no audio: what is heard comes as text through SpeechRecognizer.hear, which only tests call.
 */
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String hypstr;
    private final int prob;

    public Hypothesis(String hypstr, int prob) {
        this.hypstr = hypstr;
        this.prob = prob;
    }

    public String getHypstr() {
        return hypstr;
    }

    public int getProb() {
        return prob;
    }
}
