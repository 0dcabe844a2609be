/*
 * Plain integer arithmetic with no state; the percent methods map between a position in
 * milliseconds and a 0 to 100 bar.
 */
package com.renvinex.sami.sami;

// Time and progress conversions for the player's seek bar and time labels
public class Utilities {

    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        String timer = String.format("%02d:%02d", minutes, seconds);
        // Hours appear only when nonzero: 3725000 ms gives 1:02:05, and 90000 gives 01:30.
        return hours > 0 ? hours + ":" + timer : timer;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        return totalDuration > 0 ? (int) (currentDuration * 100 / totalDuration) : 0;
    }

    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long so that the product of progress and duration cannot overflow int before
        // the division.
        return (int) ((long) progress * totalDuration / 100);
    }
}
