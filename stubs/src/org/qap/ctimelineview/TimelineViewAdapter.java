// Replacement for the timeline library's adapter: shows each row's image on a vertical line, then
// its date, title and description, in the order given.
package org.qap.ctimelineview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.util.List;

public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {

    /** Rows show in the order given; the flag is not used. */
    public TimelineViewAdapter(Context context, int resource, List<TimelineRow> rows, boolean flag) {
        super(context, resource, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews views = convertView == null ? new RowViews(getContext())
                : (RowViews) convertView.getTag();
        views.bind(getItem(position));
        return views.root;
    }

    private static class RowViews {
        final LinearLayout root;
        final LinearLayout column;
        final ImageView image;
        final View line;
        final TextView date;
        final TextView title;
        final TextView description;
        final float density;

        RowViews(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            root = new LinearLayout(context);
            column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            line = new View(context);
            column.addView(image);
            column.addView(line);
            root.addView(column, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(8);
            texts.setPadding(pad, pad, pad, pad);
            date = new TextView(context);
            title = new TextView(context);
            title.setTypeface(null, Typeface.BOLD);
            description = new TextView(context);
            texts.addView(date);
            texts.addView(title);
            texts.addView(description);
            root.addView(texts, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.setTag(this);
        }

        int dp(int value) {
            return (int) (value * density);
        }

        void bind(TimelineRow row) {
            column.getLayoutParams().width = dp(row.imageBoxSize);
            image.setLayoutParams(new LinearLayout.LayoutParams(dp(row.imageSize),
                    dp(row.imageSize)));
            line.setLayoutParams(new LinearLayout.LayoutParams(dp(row.lineSize), 0, 1));
            line.setBackgroundColor(row.lineColor);
            if ("1".equals(row.showUrlImage) && row.imageUrl != null) {
                Glide.with(image.getContext()).load(row.imageUrl).into(image);
            } else {
                image.setImageResource(row.imageRes);
            }
            date.setText(row.date == null ? ""
                    : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(row.date));
            date.setTextColor(row.dateColor);
            title.setText(row.title);
            title.setTextColor(row.titleColor);
            description.setText(row.description);
            description.setTextColor(row.descriptionColor);
        }
    }
}
