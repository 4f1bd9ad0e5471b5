package com.zenvetia.record;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Word suggestions from the core dictionaries' word lists, ecdict.key (English) and cedict.key
 * (Chinese), which the start copies into the app's data folder: UTF-8 text, one headword per line.
 */
public class SearchPPCoreDict {
    static final String[] KEY_FILES = {"ecdict.key", "cedict.key"};

    private final File mDataDir;

    public SearchPPCoreDict(Context aContext) {
        mDataDir = new File(aContext.getApplicationInfo().dataDir);
    }

    /** The headwords that begin with aText, ignoring case, in list order. */
    public String[] getSearchDis(String aText) {
        LinkedHashSet<String> words = new LinkedHashSet<String>();
        String prefix = aText.trim().toLowerCase(Locale.ROOT);
        for (String name : KEY_FILES) {
            File file = new File(mDataDir, name);
            if (prefix.isEmpty() || !file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String word = line.trim();
                    if (word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                        words.add(word);
                    }
                }
            } catch (IOException e) {
                // an unreadable list gives no suggestions
            }
        }
        return words.toArray(new String[0]);
    }
}
