package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.welrolio.activity.PositionActivity;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.android.view.KamasutraButton;
import com.welrolio.classes.Comment;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Position image screen
 **/
public class PositionFragment extends Fragment implements View.OnClickListener {
    View noteDivider;
    Context context;
    /**
     * Taken from the arguments and mutated in place before every database update, so the screen
     * and the stored row stay in step.
     */
    private Position position;

    private TextView noteView;
    private View noteLayout;

    /**
     * Booleans mirroring the Position's "1"/"0" strings; onClick flips these first and then writes
     * them back as strings.
     */
    private boolean favorite;
    private boolean tried;
    private boolean todo;

    private AppCompatTextView favoritesLabel, triedLabel, todoLabel;
    private AppCompatImageView favoritesIcon, todoIcon, triedIcon;
    private Typeface typeface;
    private Typeface typefaceMedium;


    List<Comment> comments = new ArrayList<Comment>();

    /**
     * Kept across calls so the save and close listeners can dismiss it and a dialog that is
     * already showing is not shown twice.
     */
    AlertDialog noteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        ViewGroup groupView = (ViewGroup) inflater.inflate(R.layout.position_image_portrait, container, false);
        context = getContext();
        typeface = Utils.getTypeFace(getContext());
        typefaceMedium = Utils.getTypeFaceMedium(getContext());
        //get the position from the arguments and set texts
        position = (Position) getArguments().get("position");
        // The default text is set only in memory, not saved; it makes the note row visible, and
        // showNoteDialog maps it back to an empty editor.
        if (Utils.isEmpty(position.getNote())) {
            position.setNote(context.getString(R.string.note_default));
        }

        ImageView imageView = (ImageView) groupView.findViewById(R.id.position);

        // Only path[1] is used below, e.g. "img/pos12" gives URL_IMAGES + "pos12.png"; an image
        // name without a slash makes that index throw inside the try, so the bundled drawable is
        // loaded instead.
        String[] path = position.getImage().split("/");
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // When this is false the throw below jumps to the catch, so a disabled web image and a
            // failed setup both end with the same bundled drawable.
            boolean showWebImage = Utils.getConfig(context);

            if (showWebImage) {
                //load the image from the web, the bundled image is used on failure
                RequestOptions imageOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(Utils.getLoadingImage(context))
                        .error(R.drawable.web_hi_res_512)
                        .override(metrics.widthPixels, Target.SIZE_ORIGINAL);
                String url = String.format("%s%s.png", Utils.URL_IMAGES, path[1]);
                Glide.with(context).load(url).apply(imageOptions).into(imageView);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(context).load(R.drawable.web_hi_res_512).into(imageView);
        }

        TextView tvTitle = (TextView) groupView.findViewById(R.id.position_activity_title_text);
        tvTitle.setText(position.getShortDescription());
        tvTitle.setTypeface(typefaceMedium);

        TextView tvDesc = (TextView) groupView.findViewById(R.id.position_activity_description_text);
        tvDesc.setText(position.getDescription());
        tvDesc.setTypeface(typefaceMedium);

        favoritesIcon = (AppCompatImageView) groupView.findViewById(R.id.im_favorites);
        todoIcon = (AppCompatImageView) groupView.findViewById(R.id.im_todo);
        triedIcon = (AppCompatImageView) groupView.findViewById(R.id.im_tried);

        // Any value other than "1", such as "0" or "", counts as false; a null value would throw
        // here.
        favorite = position.getFavorite().equals("1");
        tried = position.getTried().equals("1");
        todo = position.getTodo().equals("1");

        noteLayout = groupView.findViewById(R.id.ll_note);
        noteLayout.setOnClickListener(this);
        noteView = (TextView) groupView.findViewById(R.id.tv_note);
        noteDivider = groupView.findViewById(R.id.tv_note_divider);
        noteView.setTypeface(typefaceMedium, Typeface.ITALIC);
        // Must run after noteView and noteLayout are found, since it sets their visibility.
        updateNoteText();
        return groupView;
    }

    private void updateNoteText() {
        // A null or blank note hides both the text and its clickable row, leaving no way to open
        // the note dialog from this screen.
        if (position.getNote() == null || (position.getNote() != null && position.getNote().trim().equals(""))) {
            noteView.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.VISIBLE);

            noteView.setText(position.getNote());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int countGuide = prefs.getInt("count_guide", 0);
    }

    @Override
    public void onClick(View v) {
        try {
            // The cast or call fails if the host is not a PositionActivity or is gone; the catch
            // lets the click be handled without the sound.
            PositionActivity host = (PositionActivity) getActivity();
            host.playSoundClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One helper per click, shared by whichever branch matches and closed at the end of
        // onClick.
        KamaDatabaseHelper dbHelper = new KamaDatabaseHelper(getActivity());
        if (v.getId() == R.id.favorites
                || v.getId() == R.id.ll_favorites) {
            favorite = !favorite;
            String fav = favorite ? "1" : "0";
            position.setFavorite(fav);
            dbHelper.updatePosition(position);
            updateMenuColors();
        }
        if (v.getId() == R.id.tried ||
                v.getId() == R.id.ll_tried) {
            tried = !tried;
            todo = !tried;

            saveTriedAndTodo(dbHelper);
            updateMenuColors();
        }
        if (v.getId() == R.id.todo
                || v.getId() == R.id.ll_todo) {
            todo = !todo;
            tried = !todo;

            saveTriedAndTodo(dbHelper);

            updateMenuColors();
        }
        if (v.getId() == R.id.ll_note) {
            showNoteDialog();
        }
        dbHelper.close();
    }


    private void saveTriedAndTodo(KamaDatabaseHelper dbHelper) {
        String strTried = tried ? "1" : "0";
        position.setTried(strTried);

        String strTodo = todo ? "1" : "0";
        position.setTodo(strTodo);

        Date triedTime = tried ? new Date() : null;

        position.setTried_time(triedTime);
        dbHelper.updatePosition(position);
    }

    public void showNoteDialog() {
        final String note = noteView.getText().toString().trim();
        String holdString = "";
        // The default placeholder is treated as no note, so the editor opens empty and the header
        // reads "add" instead of "edit".
        if (note.equals(context.getString(R.string.note_default))) {
            holdString = "";
        } else {
            holdString = note;
        }

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.add_note, null, false);
        final EditText noteText = (EditText) v.findViewById(R.id.note_text);
        noteText.setText(holdString);

        KamasutraButton save = (KamasutraButton) v.findViewById(R.id.note_save);
        KamasutraButton close = (KamasutraButton) v.findViewById(R.id.note_close);
        ((TextView) v.findViewById(R.id.tvHeader)).setText(((holdString.equals("") ? getString(R.string.note_add) : getString(R.string.note_edit))));
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the input is checked, so saving empty text still
                // closes it.
                if (noteDialog != null && noteDialog.isShowing()) {
                    noteDialog.dismiss();
                }

                String note = noteText.getText().toString().trim();

                // Blank input returns without touching the stored note.
                if (Utils.isEmpty(note)) {
                    return;
                }
                KamaDatabaseHelper dbHelper = new KamaDatabaseHelper(getActivity());

                position.setNote(note);
                dbHelper.updatePosition(position);
                dbHelper.close();
                // Refreshes the row so a first real note replaces the default text immediately.
                updateNoteText();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (noteDialog != null && noteDialog.isShowing()) {
                    noteDialog.dismiss();
                }
            }
        });

        // A closed dialog is built again, so it shows this call's view, header and note.
        if (noteDialog == null || !noteDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            noteDialog = builder.setView(v).create();
        }
        // If a dialog is already showing nothing happens, and the view built in this call is
        // dropped.
        if (!noteDialog.isShowing()) {
            noteDialog.show();
        }
    }

    /**
     * Picks each menu item's color from its own flag, using the shared unselected color when the
     * flag is off.
     */
    public void updateMenuColors() {
        int colorFavorite = ContextCompat.getColor(context, R.color.menu_favorite);
        int colorTodo = ContextCompat.getColor(context, R.color.menu_todo);
        int colorTried = ContextCompat.getColor(context, R.color.menu_tried);
        int colorUnselected = ContextCompat.getColor(context, R.color.menu_unselected);

        if (favorite) {
            tintMenuItem(favoritesLabel, favoritesIcon, colorFavorite);
            favoritesIcon.setColorFilter(colorFavorite, PorterDuff.Mode.SRC_IN);
        } else {
            tintMenuItem(favoritesLabel, favoritesIcon, colorUnselected);
            favoritesIcon.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_IN);
        }

        if (todo) {
            tintMenuItem(todoLabel, todoIcon, colorTodo);
        } else {
            tintMenuItem(todoLabel, todoIcon, colorUnselected);
        }

        if (tried) {
            tintMenuItem(triedLabel, triedIcon, colorTried);
        } else {
            tintMenuItem(triedLabel, triedIcon, colorUnselected);
        }
    }

    /**
     * SRC_IN replaces the icon's colors with the given color while keeping its transparent areas,
     * so only the shape is tinted.
     */
    public void tintMenuItem(AppCompatTextView label, AppCompatImageView image, int color) {
        label.setTextColor(color);
        image.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
