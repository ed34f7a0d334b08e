// Stand-in for FilePicker's DialogSelectionListener (com.developer.filepicker), which no registry
// serves: not the real library.
package com.developer.filepicker.controller;

public interface DialogSelectionListener {

    void onSelectedFilePaths(String[] files);
}
