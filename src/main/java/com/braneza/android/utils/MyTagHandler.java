package com.braneza.android.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Renders the list tags that Html.fromHtml leaves out: each <li> of a <ul> starts a line with a
 * bullet, each <li> of an <ol> a line with its number.
 */
public class MyTagHandler implements Html.TagHandler {

    /** One entry per open list: 0 for a <ul>, else the next number of an <ol>. */
    private final Deque<Integer> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                lists.push(0);
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                lists.push(1);
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append('\n');
                }
                int number = lists.isEmpty() ? 0 : lists.pop();
                if (number == 0) {
                    output.append("\u2022 ");
                    lists.push(0);
                } else {
                    output.append(String.valueOf(number)).append(". ");
                    lists.push(number + 1);
                }
            } else if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        }
    }
}
