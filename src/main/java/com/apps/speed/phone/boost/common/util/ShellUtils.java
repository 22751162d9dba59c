package com.apps.speed.phone.boost.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs shell commands.
 */
public class ShellUtils {

    /**
     * Runs the command through "sh -c", waits for it and returns its exit code (0 on success). Its
     * output, error output included, is read and dropped so the command cannot block on a full
     * pipe.
     */
    public static int execute(String command) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder("sh", "-c", command);
        builder.redirectErrorStream(true);
        Process process = builder.start();
        InputStream output = process.getInputStream();
        try {
            byte[] buffer = new byte[4096];
            while (output.read(buffer) != -1) {
                // drained only
            }
        } finally {
            output.close();
        }
        return process.waitFor();
    }
}
