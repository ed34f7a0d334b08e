// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real
// library: a plain player with no video renderer; its views show a placeholder.
package com.google.android.youtube.player;

/** Why a player or thumbnail view could not start. The stand-in always starts. */
public enum YouTubeInitializationResult {
    SUCCESS
}
