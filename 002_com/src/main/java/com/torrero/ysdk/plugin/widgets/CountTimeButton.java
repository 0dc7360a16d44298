/*
 * A Button that counts down after a click once setBegainCount(true) is set: it disables itself and
 * shows the remaining seconds plus a suffix, then restores the before-text when time runs out. A
 * java.util.Timer fires on a background thread and only posts a message; the Handler changes the
 * text and decrements the time on its own thread. onDestroy saves the remaining time under this
 * button's tag in a static map, and onCreate with the same tag resumes the countdown minus the
 * time spent away.
 */
package com.torrero.ysdk.plugin.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CountTimeButton extends Button implements View.OnClickListener {

	/**
	 * Milliseconds; initTimer copies it, so setLenght only affects countdowns started afterwards.
	 */
	private long lenght = 60 * 1000;// 倒计时长度,这里给了默认60秒
	private String textafter = "秒";
	private String textbefore = "获取验证码";
	private long time;
	private TimerTask	tt;
	private Timer t;
	private OnClickListener	mOnclickListener;
	/**
	 * While false, the default, clicks reach only the external listener and no countdown starts.
	 */
	private boolean begainCount;
	private String TAG = "";
	public CountTimeButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public CountTimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * A new Timer and task are built each time because a cancelled Timer cannot be scheduled
	 * again.
	 */
	private void initTimer(){
		time = lenght;
		t = new Timer();
		tt = new TimerTask() {
			
			@Override
			public void run() {
				Log.e("yung",""+time/1000);
				han.sendEmptyMessage(1);
			}
		};
	}
	private void clearTimer(){
		if(tt!=null){
			tt.cancel();
			tt = null;
		}
		if(t!=null){
			t.cancel();
		}
		t = null;
	}
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (l instanceof CountTimeButton) {
			super.setOnClickListener(l);
		} else
			mOnclickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null){
			mOnclickListener.onClick(v);
		}
		if(begainCount){
			initTimer();
			this.setText(time / 1000 + textafter);
			this.setEnabled(false);
			t.schedule(tt, 0, 1000);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The value is shown before the decrement. With 60000 ms the labels run from 60 to 0,
			// and the 61st tick drops time below zero, re-enabling the button.
			CountTimeButton.this.setText(time / 1000 + textafter);
			time -= 1000;
			if (time < 0) {
				CountTimeButton.this.setEnabled(true);
				CountTimeButton.this.setText(textbefore);
				clearTimer();
			}
		};
	};
	/**
	 * Static, so saved countdowns outlive the button instance and are shared by all
	 * CountTimeButtons, keyed by tag.
	 */
	private static Map<String,TimeSave> mapTime;

	public void onDestroy() {
		if (mapTime == null) {
			mapTime = new HashMap<String,TimeSave>();
		}
		mapTime.put(TAG, new TimeSave(time,System.currentTimeMillis()));
		clearTimer();
		Log.e("yung", "onDestroy");
	}

	public void onCreate(String TAG) {
		this.TAG = TAG;
		Log.e("yung", ""+mapTime);
		if (mapTime != null && mapTime.size() > 0) {
			TimeSave timeSave = mapTime.get(TAG);
			if(timeSave!=null){
				// Elapsed time minus saved remaining time. Saving 30000 ms, then returning 10000
				// ms later, gives -20000, so the countdown resumes at 20000 ms; a positive value
				// means it already expired.
				long time = System.currentTimeMillis() - timeSave.getCTIME() - timeSave.getTIME();
				// Only this tag's entry is taken out; other buttons' saved countdowns stay.
				mapTime.remove(TAG);
				if (time <= 0) {
					initTimer();
					this.time = Math.abs(time);
					t.schedule(tt, 0, 1000);
					this.setText(this.time / 1000 + textafter);
					this.setEnabled(false);
				}
			}
		}
	}

	
	public CountTimeButton setTextAfter(String text1){
		textafter = text1;
		return this;
	}

	public CountTimeButton setTextBefore(String text0){
		textbefore = text0;
		this.setText(textbefore);
		return this;
	}

	public CountTimeButton setLenght(long lenght){
		this.lenght = lenght;
		return this;
	}
	
	private class TimeSave{
		private long	TIME	= 0;
		private long	CTIME	= 0;
		
		public TimeSave(long TIME , long CTIME){
			this.TIME = TIME;
			this.CTIME = CTIME;
		}
		
		public long getTIME() {
			return TIME;
		}
		public void setTIME(long tIME) {
			TIME = tIME;
		}
		public long getCTIME() {
			return CTIME;
		}
		public void setCTIME(long cTIME) {
			CTIME = cTIME;
		}
		
		
		
	}

	public CountTimeButton setBegainCount(boolean begainCount) {
		this.begainCount = begainCount;
		return this;
	}
}
