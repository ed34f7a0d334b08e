// Stand-in for FilePicker's DialogConfigs (com.developer.filepicker), which no registry serves:
// not the real library. The values that DialogProperties' fields take.
package com.developer.filepicker.model;

public final class DialogConfigs {

    public static final int SINGLE_MODE = 0;
    public static final int FILE_SELECT = 0;
    public static final String DEFAULT_DIR = "/mnt";

    private DialogConfigs() {
    }
}
