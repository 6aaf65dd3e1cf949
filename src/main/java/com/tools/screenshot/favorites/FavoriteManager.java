/*
 * Favorites are a string set of absolute paths under one preference key. Each check reads the set;
 * each toggle copies it, flips one path and commits.
 */
package com.tools.screenshot.favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the absolute paths of the images marked favorite in the default SharedPreferences, so they
 * stay marked across restarts.
 */
public class FavoriteManager {

    static final String PREF_FAVORITES = "PREF_FAVORITES";

    private final SharedPreferences preferences;

    public FavoriteManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isFavorite(File file) {
        // Null counts as not favorite. Matching is by the absolute path string.
        return file != null
                && preferences.getStringSet(PREF_FAVORITES, new HashSet<String>()).contains(file.getAbsolutePath());
    }

    /**
     * Marks the file favorite, or unmarks it when it is one. Returns true when the change was
     * stored.
     */
    public boolean toggleFavorite(File file) {
        if (file == null) {
            return false;
        }
        // The set from getStringSet must not be changed in place, so a copy is edited and stored.
        Set<String> favorites = new HashSet<>(preferences.getStringSet(PREF_FAVORITES, new HashSet<String>()));
        String path = file.getAbsolutePath();
        // remove returns false when the path was absent, so one call flips the mark either way.
        if (!favorites.remove(path)) {
            favorites.add(path);
        }
        // commit writes synchronously and returns whether the write succeeded.
        return preferences.edit().putStringSet(PREF_FAVORITES, favorites).commit();
    }

    /**
     * The favorite files, as stored; files deleted since are left for the caller to skip.
     */
    public List<File> getFavorites() {
        List<File> files = new ArrayList<>();
        // Iterates a HashSet, so the list has no fixed order. It is empty when nothing is marked.
        for (String path : preferences.getStringSet(PREF_FAVORITES, new HashSet<String>())) {
            files.add(new File(path));
        }
        return files;
    }
}
