// Replacement for the changelog library's view: a RecyclerView listing the app's change log, one
// entry per non-empty line of res/raw/changelog.txt.
package it.gmariotti.changelibs.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's view, which parses an XML change log into version headers and rows and
 * styles them from layout attributes, this stub shows plain text lines with no headers and passes
 * attrs only to RecyclerView, and a missing changelog resource gives an empty list.
 */
public class ChangeLogRecyclerView extends RecyclerView {

    public ChangeLogRecyclerView(Context context) {
        this(context, null);
    }

    public ChangeLogRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new EntryAdapter(readEntries(context)));
    }

    private static List<String> readEntries(Context context) {
        List<String> entries = new ArrayList<String>();
        int id = context.getResources().getIdentifier("changelog", "raw", context.getPackageName());
        if (id == 0) {
            return entries;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(id), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    entries.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }

    private static class EntryAdapter extends Adapter<ViewHolder> {
        private final List<String> entries;

        EntryAdapter(List<String> entries) {
            this.entries = entries;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            return new ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
