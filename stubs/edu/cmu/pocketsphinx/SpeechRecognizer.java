/*
 * Stand-in for the CMU PocketSphinx recognizer (its Java wrapper needs a native library that no registry
 * serves for this JVM, and a microphone): the members the app calls, written from its calls. It decodes
 * no audio: what is heard comes as text through SpeechRecognizer.hear, which only tests call.
 */
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A grammar search takes the phrases of the grammar's public rule whose words are all in the
 * dictionary. Listeners hear from it on the main thread.
 */
public class SpeechRecognizer {
    private static final Pattern PUBLIC_RULE = Pattern.compile("public\\s*<[^>]*>\\s*=([^;]*);");
    private static volatile SpeechRecognizer listening;

    private final Set<String> words = new HashSet<>();
    private final Map<String, Set<String>> searches = new HashMap<>();
    private final List<RecognitionListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Set<String> grammar;
    private Hypothesis heard;

    SpeechRecognizer(File dictionary) throws IOException {
        for (String line : read(dictionary).split("\n")) {
            String word = line.trim().split("\\s+")[0];
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    public synchronized void addGrammarSearch(String name, File file) throws IOException {
        Matcher rule = PUBLIC_RULE.matcher(read(file));
        Set<String> phrases = new HashSet<>();
        if (rule.find()) {
            // Only the alternatives of the first public rule are taken, as literal phrases.
            // Optional words or rule references therefore match only when their raw tokens are
            // dictionary words, unlike PocketSphinx, which parses the full JSGF grammar.
            for (String alternative : rule.group(1).split("\\|")) {
                String phrase = alternative.trim().replaceAll("\\s+", " ");
                if (words.containsAll(Arrays.asList(phrase.split(" ")))) {
                    phrases.add(phrase);
                }
            }
        }
        searches.put(name, phrases);
    }

    /**
     * This restarts even when already listening and returns nothing. PocketSphinx's startListening
     * returns false in that case and keeps the running recognition.
     */
    public synchronized void startListening(String searchName) {
        grammar = searches.get(searchName);
        heard = null;
        listening = this;
    }

    /** Ends the utterance and gives its hypothesis, null when nothing was recognized, to onResult. */
    public synchronized void stop() {
        // onResult is posted even when nothing was listening. PocketSphinx posts it only when
        // stopping a running recognition, and its stop returns whether one was running.
        final Hypothesis hypothesis = heard;
        cancel();
        for (final RecognitionListener listener : listeners) {
            mainHandler.post(() -> listener.onResult(hypothesis));
        }
    }

    public synchronized void cancel() {
        grammar = null;
        heard = null;
    }

    /**
     * The microphone: the listening recognizer hears the phrase. Returns whether its search took it as a
     * hypothesis.
     */
    public static boolean hear(String phrase) {
        SpeechRecognizer recognizer = listening;
        return recognizer != null && recognizer.take(phrase);
    }

    private synchronized boolean take(String phrase) {
        if (grammar == null || !grammar.contains(phrase)) {
            return false;
        }
        final Hypothesis hypothesis = new Hypothesis(phrase, 0);
        heard = hypothesis;
        for (final RecognitionListener listener : listeners) {
            mainHandler.post(() -> {
                listener.onBeginningOfSpeech();
                listener.onPartialResult(hypothesis);
            });
        }
        return true;
    }

    private static String read(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
