package com.welsanix.tetrablock.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stands in for a person at the device: starts the game on a GameHost and plays the script named
 * by -Dscript, one command a line (wait S, tap TEXT, tap X Y, drag X1 Y1 X2 Y2, back, home,
 * answer TEXT, show; blank lines and # comments are skipped). Without a script it waits 2 s and
 * shows the screen. Run: mvn -q test -Dtest=Launcher -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws IOException {
        GameHost host = GameHost.start();
        String script = System.getProperty("script");
        List<String> lines = script == null || script.isEmpty()
                ? List.of("wait 2", "show")
                : Files.readAllLines(Paths.get(script));
        int number = 0;
        for (String raw : lines) {
            number++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            try {
                execute(host, line);
            } catch (RuntimeException | AssertionError e) {
                String where = "line " + number + " \"" + line + "\": ";
                throw new AssertionError(where + e.getMessage(), e);
            }
        }
    }

    private static void execute(GameHost host, String line) {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "wait":
                host.waitSeconds(Float.parseFloat(rest));
                break;
            case "tap":
                if (words.length == 3 && isNumber(words[1]) && isNumber(words[2])) {
                    host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                } else {
                    host.tap(rest);
                }
                break;
            case "drag":
                host.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]),
                        Float.parseFloat(words[3]), Float.parseFloat(words[4]));
                break;
            case "back":
                host.back();
                break;
            case "home":
                host.home();
                break;
            case "answer":
                host.answer(rest);
                break;
            case "show":
                print(host.show());
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static boolean isNumber(String word) {
        return word.matches("-?\\d+(\\.\\d+)?");
    }

    private static void print(String text) {
        System.out.println(text);
        System.out.flush();
    }
}
