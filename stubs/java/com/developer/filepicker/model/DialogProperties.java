// Stand-in for FilePicker's DialogProperties (com.developer.filepicker), which no registry serves:
// not the real library. What a FilePickerDialog lists and lets the user pick.
package com.developer.filepicker.model;

import java.io.File;

public class DialogProperties {

    public int selection_mode = DialogConfigs.SINGLE_MODE;
    public int selection_type = DialogConfigs.FILE_SELECT;
    public File root = new File(DialogConfigs.DEFAULT_DIR);
    public File error_dir = new File(DialogConfigs.DEFAULT_DIR);
    public File offset = new File(DialogConfigs.DEFAULT_DIR);
    /** File name endings to list, without the dot; null lists every file. */
    public String[] extensions = null;
    public boolean show_hidden_files = false;
}
