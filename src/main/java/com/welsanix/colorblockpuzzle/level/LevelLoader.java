/*
 * Loads one level of a pack by reading the matching line of the internal file levels/<pack
 * name>.dat, where each line holds one level as JSON, and parsing it into a Level.
 */
package com.welsanix.colorblockpuzzle.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader {

    private final Json json = new Json();

    public Level load(LevelPack levelPack, int levelNumber) {
        FileHandle fileHandle = getFileHandle(levelPack);
        String levelData = readLine(fileHandle, levelNumber);
        return json.fromJson(Level.class, levelData);
    }

    /**
     * Line numbers start at 1. The reader is closed once the requested line is reached or the file
     * ends. Null is returned when the file has fewer lines or lineNumber is below 1.
     */
    private String readLine(FileHandle fileHandle, int lineNumber) {
        BufferedReader reader = fileHandle.reader(1024);
        int i = 0;
        while (true) {
            i++;
            try {
                String line = reader.readLine();
                if (line == null || i == lineNumber)
                    StreamUtils.closeQuietly(reader);
                if (line == null)
                    return null;
                if (i == lineNumber)
                    return line;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private FileHandle getFileHandle(LevelPack levelPack) {
        String path = "levels/" + levelPack.getName() + ".dat";
        return Gdx.files.internal(path);
    }
}
