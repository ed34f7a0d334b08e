// Stand-in for FilePicker's FilePickerDialog (com.developer.filepicker), which no registry serves:
// not the real library. A plain dialog that lists the folders and the files of the allowed
// extensions under DialogProperties.offset (or root); a folder opens, a file is handed to the
// listener (single selection), and ".." goes back up to root.
package com.developer.filepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogConfigs;
import com.developer.filepicker.model.DialogProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FilePickerDialog extends Dialog {

    private final DialogProperties properties;
    private final ListView listView;
    private final List<File> entries = new ArrayList<>();
    private DialogSelectionListener listener;
    private File current;

    public FilePickerDialog(Context context, DialogProperties properties) {
        super(context);
        this.properties = properties;
        listView = new ListView(context);
        setContentView(listView);
        File start = properties.offset != null && properties.offset.isDirectory() ? properties.offset : properties.root;
        current = start != null && start.isDirectory() ? start : properties.error_dir;
        listView.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        list();
    }

    public void setDialogSelectionListener(DialogSelectionListener listener) {
        this.listener = listener;
    }

    private void open(File file) {
        // This stub ignores selection_mode and has no Select button. Tapping a file hands its path
        // to the listener at once and closes the dialog, whereas the real dialog lets the user
        // check entries and then confirm.
        if (file.isDirectory() && properties.selection_type == DialogConfigs.FILE_SELECT) {
            current = file;
            list();
            return;
        }
        if (listener != null) {
            listener.onSelectedFilePaths(new String[]{file.getAbsolutePath()});
        }
        dismiss();
    }

    private void list() {
        entries.clear();
        List<String> names = new ArrayList<>();
        File parent = current == null ? null : current.getParentFile();
        if (parent != null && properties.root != null && !current.equals(properties.root)) {
            entries.add(parent);
            names.add("..");
        }
        File[] files = current == null ? null : current.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isHidden() && !properties.show_hidden_files) continue;
                if (file.isFile() && !accepts(file.getName())) continue;
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private boolean accepts(String name) {
        if (properties.extensions == null || properties.extensions.length == 0) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : properties.extensions) {
            if (lower.endsWith("." + extension.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }
}
