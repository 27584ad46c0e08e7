/*
 * Tracks which levels of one pack are solved, keyed by level number as a decimal string, and
 * derives counts from those entries. Only levels ever requested through getLevelProgress have
 * entries, so the summary methods never see levels that were never requested.
 */
package com.welsanix.colorblockpuzzle.progress;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class LevelPackProgress {
    private String name;
    private ObjectMap<String, LevelProgress> levelsProgress;

    /**
     * Leaves the map null; libGDX Json calls it before filling the fields from saved JSON.
     */
    public LevelPackProgress() {

    }

    public LevelPackProgress(String name) {
        this.name = name;
        this.levelsProgress = new ObjectMap<>();
    }

    public String getName() {
        return this.name;
    }

    /**
     * Even a plain read adds an unsolved entry, e.g. level 7 is stored under "7".
     */
    public LevelProgress getLevelProgress(int level) {
        String levelStr = String.valueOf(level);

        if (!this.levelsProgress.containsKey(levelStr))
            this.levelsProgress.put(levelStr, new LevelProgress());

        return this.levelsProgress.get(levelStr);
    }

    public int getSolvedLevels() {
        int solved = 0;
        for (String levelStr : this.levelsProgress.keys())
            if (this.levelsProgress.get(levelStr).isSolved())
                solved += 1;
        return solved;
    }

    public int getLastSolved() {
        int lastSolved = 0;
        for (String levelStr : this.levelsProgress.keys())
            if (this.levelsProgress.get(levelStr).isSolved())
                lastSolved = Math.max(lastSolved, Integer.valueOf(levelStr));
        return lastSolved;
    }

    public int getFirstUnsolved() {
        // Zero means there is no unsolved entry; unsolved entries 3 and 4 give 3.
        int firstUnsolved = 0;
        for (String levelStr : this.levelsProgress.keys())
            if (!this.levelsProgress.get(levelStr).isSolved())
                firstUnsolved = firstUnsolved == 0 ?
                        Integer.valueOf(levelStr)
                        : Math.min(firstUnsolved, Integer.valueOf(levelStr));
        return firstUnsolved;
    }
}
