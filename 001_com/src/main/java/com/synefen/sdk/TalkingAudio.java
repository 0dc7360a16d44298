/*
 * Starts and stops microphone capture from the voice-communication source: mono, 16-bit PCM at
 * 44100 Hz. StartAudioData releases any earlier recorder, creates a new one, starts it and stores
 * its recording state in mStatus. stopRecord stops and releases the current recorder, so it needs
 * a StartAudioData call before it.
 */
package com.synefen.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class TalkingAudio {
	 private Context context;  
	 private boolean isRecording = false;  
	 private AudioRecord audioRecord;  
	 public int mStatus = 0;  
	 
	 public TalkingAudio(Context context) throws IOException {
	        this.context = context;
    }
	 
	public void StartAudioData() {
		int frequency = 44100;
		int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	  
		// The buffer is the platform minimum for this format plus 100 bytes.
		int buffersize = AudioRecord.getMinBufferSize(frequency,
				channelConfiguration, audioEncoding) + 100;
		// The earlier recorder is released so that repeated starts do not keep several instances.
		if (audioRecord != null) {
			audioRecord.release();
		}
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION ,frequency,
				channelConfiguration, audioEncoding, buffersize);
		audioRecord.startRecording();
		isRecording = true;
		mStatus = audioRecord.getRecordingState();
		
		Log.d("record","开始录音:" + mStatus);
	}

	
	public void stopRecord(){
		isRecording = false;
		audioRecord.stop();
		audioRecord.release();
		Log.d("record","结束录音");
		
	}
   
}
