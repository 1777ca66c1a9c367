/*
 * Shows a full-screen slideshow of positions in a ViewPager that can advance on its own at an
 * interval picked with a seek bar. onCreate reads the starting position and the list from the
 * intent extras, restores the saved seek bar progress into timerIndex, and calls setData to turn
 * that index into the shown label and the delay in timer. The play button starts a chain of
 * SlideTimerTask objects. Each task sleeps for timer milliseconds off the main thread, moves the
 * pager one page on (wrapping to the first page), and starts the next task unless it was
 * cancelled. Seek bar changes, pause and onDestroy cancel the task held in slideTask, which is the
 * state the chain checks.
 */
package com.welrolio.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.List;

import unnamed.PositionFragment;

public class PositionSliderNewActivity extends BaseActivity {

	private PagerAdapter pagerAdapter;


	private List<Position> list;
	private Position position;
	private int index = 0;


	/**
	 * Delay in milliseconds between slides; only setData assigns it, always from _timer.
	 */
	private int timer = 0;
	/**
	 * Index shared by _timer and _timerLabel. Both arrays hold 22 entries, so valid values are 0
	 * to 21.
	 */
	private int timerIndex = 0;
	/**
	 * Holds the task currently waiting in the chain. onCreate creates an unstarted one, so cancel
	 * in the seek bar listener and onDestroy has an object to act on before play is ever pressed.
	 */
	private SlideTimerTask slideTask = null;
	private ImageButton btStart;
	private boolean isPlaying = false;
	private ViewPager viewPager;
	private View controlLayout;
	private SeekBar seekBar;
	private TextView tvTime;
	private Typeface tf;
	private Typeface tfmedium;

	/**
	 * Parallel to _timerLabel: entry i of each is the same interval, e.g. index 6 is 60000 ms and
	 * "1 Min ".
	 */
	int[] _timer = { 2000, 3000, 5000, 10000, 20000, 30000, 60000, 90000,120000, 150000, 180000, 300000, 360000, 420000, 480000, 540000, 600000, 660000, 720000, 780000, 840000, 900000 };
	String[] _timerLabel = { "2 Sec","3 Sec", "5 Sec", "10 Sec", "20 Sec", "30 Sec", "1 Min ", "1.5 Min", "2 Min", "2.5 Min", "3 Min", "5 Min", "6 Min", "7 Min", "8 Min", "9 Min", "10 Min", "11 Min", "12 Min", "13 Min","14 Min", "15 Min" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.position_slideshow);

		
		
		
		// Used only to choose the starting page, by matching its id against the list below.
		position = (Position) getIntent().getExtras().getSerializable("position");
		
		
		list = (List<Position>) getIntent().getExtras().getSerializable("list_position");
		// Locked positions are left out, so the pager and every index below refer to this
		// filtered list, not the one passed in.
		list = Position.unlocked(list);
		
		
		controlLayout = findViewById(R.id.landscape_top_bar);

		tf = Utils.getTypeFace(this);
		tfmedium = Utils.getTypeFaceMedium(this);
		init();
		slideTask = new SlideTimerTask();
		
		tvTime = (TextView) findViewById(R.id.animation_interval_text);
		tvTime.setTypeface(tfmedium);
		viewPager = (ViewPager) findViewById(R.id.pager);
		

		
		  SharedPreferences prefs = PreferenceManager
                  .getDefaultSharedPreferences(this);
		  // The seek bar progress is stored, not the interval index. The index is progress / 4, so
		  // progress 0–3 gives 2 Sec, 4–7 gives 3 Sec and 24 gives 1 Min. The default progress of
		  // 1 maps to index 0. The last step, 88, gives the last interval.
		  int savedProgress = prefs.getInt("slide_show_timer",1);
		  timerIndex = timerIndexFor(savedProgress);
	
		   seekBar = (SeekBar) findViewById(R.id.seekbar_timer);
		   // The listener is attached after this call, so restoring the progress does not run the
		   // callback. That callback uses btStart, which is still null until it is looked up
		   // further down.
		   seekBar.setProgress(savedProgress);
		   seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Any change, including each step of a drag, stops playback: the button returns to
				// play, the waiting task is cancelled and the control bar slides back up if it was
				// hidden.
				timerIndex = timerIndexFor(progress);
				setData();
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				Editor ed = p.edit();
				ed.putInt("slide_show_timer", progress);
				ed.commit();
				btStart.setImageResource(R.drawable.playbutton);
				isPlaying = false;
				slideTask.cancel(true);
				if (isSlideDown)
					slideUp();
			}});
		
		
		
		btStart = (ImageButton)findViewById(R.id.position_activity_landscape_play_animation);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				index = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Looks for the page whose id matches the starting position. If none matches, the pager
		// stays on page 0 and index stays 0.
		int count = list.size();
		for(int i=0;i<count;i++){
		
			if( list.get(i).getId() == position.getId()){
				viewPager.setCurrentItem(i);
				index = i;
				break;
			}
				
		}

		// Applies the restored timerIndex to the label and to timer.
		setData();
		
	}
	


	
	// the last seek bar step maps to the longest interval
	private static int timerIndexFor(int progress) {
		// Progress 87 gives 87 / 4 = 21, but 88 / 4 = 22 is past the last index, so 88 is mapped
		// to 21 directly.
		return progress == 88 ? 21 : progress/4;
	}

	/**
	 * Moves the control bar from one bar-height below its place back up to it. setFillAfter keeps
	 * it there once the animation ends.
	 */
	public void slideUp() {
		final View view = controlLayout;
		isSlideDown = false;
		view.setVisibility(View.VISIBLE);

		TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public boolean isSlideDown = false;
	
	/**
	 * The bar stays VISIBLE, and setFillAfter holds it shifted down by its own height. isSlideDown
	 * records this so that a seek bar change knows to bring it back.
	 */
	public void slideDown() {
		final View view = controlLayout;
		isSlideDown = true;
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}
	
	
	
	/**
	 * An out-of-range timerIndex throws inside the try. The catch then falls back to index 0,
	 * which is the 2 Sec interval.
	 */
	private void setData() {
	    try {

		tvTime.setText(_timerLabel[this.timerIndex]);

		timer = _timer[this.timerIndex];

	   } catch (Exception e) {
		   timerIndex = 0;

		   tvTime.setText(_timerLabel[this.timerIndex]);

		   timer = _timer[this.timerIndex];
                e.printStackTrace();
            }
		
	}
	
	public void onClick(View view) {
		switch (view.getId()) {

	
		case R.id.position_activity_landscape_play_animation:
			isPlaying = !isPlaying;
					if (isPlaying) {
						slideDown();
						// A fresh task is created on each start because an AsyncTask instance can
						// be executed only once.
						slideTask = new SlideTimerTask();
						slideTask.execute(new String[0]);
						btStart.setImageResource(R.drawable.pausebutton);
					} else {
						btStart.setImageResource(R.drawable.playbutton);
						// cancel(true) interrupts the sleep, and AsyncTask then skips
						// onPostExecute for a cancelled task, so no further slide is scheduled.
						slideTask.cancel(true);
						slideUp();
					}
		
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a running chain so that no page change fires after the activity is gone.
		slideTask.cancel(true);
		super.onDestroy();
	}

	// Adapter definition for pager
	private class SlidePagerAdapter extends FragmentStatePagerAdapter {

		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Each page is a PositionFragment that receives its Position under the "position"
			// argument key.
			PositionFragment fragment = new PositionFragment();
			Bundle args = new Bundle();
			args.putSerializable("position", list.get(i));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	private class SlideTimerTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] parms) {
			return waitForInterval((String[]) parms);
			
		}

		protected void onPostExecute(Object param) {
			showNextSlide((String) param);
		}	
		protected void onPreExecute() {
		
			super.onPreExecute();
		}
		protected String waitForInterval(String... param) {
			try {
				// Runs on the background thread. An interruption from cancel(true) is printed and
				// null is still returned.
				Thread.sleep(timer);
			} catch (InterruptedException e) {
				 e.printStackTrace();
			}
			return null;
		}

		protected void showNextSlide(String param) {
			// Called from onPostExecute, so it runs on the main thread and may touch viewPager.
			super.onPostExecute(param);
			int pos = index;
			int nextPos = index;

			// Wraps round after the last page: with 5 pages, index 4 moves to page 0.
			if (index >= list.size() - 1) {
				nextPos = 0;
			} else {
				nextPos = index + 1;
			}
		
			// setCurrentItem triggers onPageSelected, which updates index, so the next task
			// advances from the new page.
			viewPager.setCurrentItem(nextPos);
			// Ends the chain if the task held in slideTask was cancelled; otherwise a new task
			// queues the next wait.
			if(slideTask.isCancelled())
				return;
			slideTask = new SlideTimerTask();
			slideTask.execute(new String[0]);
		
		}
	}


}
