/*
 * Shows and stores the game's sound settings: two seek bars and two mute buttons, one pair for tap
 * sounds and one for background music, backed by a private SharedPreferences file. onCreate reads
 * the stored volumes and mute flags and sets the icons, percentage labels and seek bar enablement
 * from them. It then wires listeners that write each change back through one shared editor.
 * Background music comes from BackgroundSoundService, which the music bar, its mute button and the
 * pause/resume pair start and stop through the svc intent. The backPressed and activityPaused
 * flags let onPause and onResume tell leaving by back from being interrupted, so leaving by back
 * does not stop the music.
 */
package com.lorderex.trickyletters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class SettingsActivity extends Activity {
	
	/**
	 * Both bars hold volumes as percentages; the listeners divide by 100 for MediaPlayer and
	 * compare against 35 and 70 to pick a speaker icon.
	 */
	SeekBar actionVolumeSeekBar;
	SeekBar bgVolumeSeekBar;
	
	ImageButton backButton;
	ImageButton mainMenu;
	ImageButton playButton;
	
	ImageButton bgMusicImageButton;
	ImageButton actionVolumeImageButton;
	
	TextView BGVolumeTextView;
	TextView actionVolumeTextView;
	
	ImageView bgImageView;
	
	/**
	 * preferences is used for reads and editor for writes; both come from the same private file
	 * name, so values committed through editor are what onResume reads back.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	/**
	 * Previews the tap sound at the chosen action volume; it is replaced with a fresh player on
	 * each nonzero release of the action bar and released in onDestroy.
	 */
	MediaPlayer tap_sound;
	
	/**
	 * The defaults of 30 match the fallbacks used when the preference keys are absent.
	 */
	int actionVolume = 30;
	int bgMusicVolume = 30;
	
	boolean bgMusicMuted = false;
	boolean actionMusicMuted = false;
	/**
	 * Set only in onBackPressed; it keeps onPause from stopping the music or flagging a pause when
	 * the user leaves with back.
	 */
	boolean backPressed=false;
	/**
	 * Set in onPause unless leaving by back, and cleared in onResume after it decides whether to
	 * restart the service.
	 */
	boolean activityPaused = false;
	
	Intent svc;
	private AudioManager mAudioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings);

		preferences = getSharedPreferences(getResources().getString(
				R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE);

		editor = getSharedPreferences(getResources().getString(
				R.string.SHARED_PREFRENCE_NAME), Context.MODE_PRIVATE).edit();

		actionVolumeSeekBar = findViewById(R.id.actionVolumeSeekBar);

		bgVolumeSeekBar = findViewById(R.id.bgMusicVolumeSeekBar);

		bgMusicImageButton = findViewById(R.id.bgMusicImageButton);

		actionVolumeImageButton = findViewById(R.id.actionVolumeImageButton);

		actionVolumeTextView = findViewById(R.id.actionVolPercentageTextView);

		BGVolumeTextView = findViewById(R.id.BGVolPercentageTextView);

		bgImageView = findViewById(R.id.bgImageView);

		Intent in = getIntent();

		// These keys must match the ones the listeners below write, or a change would not be read
		// back on the next visit.
		actionVolume = preferences.getInt("actionvolume", 30);

		bgMusicVolume = preferences.getInt("bgvolume", 30);

		bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);

		actionMusicMuted = preferences.getBoolean("actionMusicMuted", false);

		svc = new Intent(SettingsActivity.this, BackgroundSoundService.class);

		actionVolumeSeekBar.setProgress(actionVolume);

		bgVolumeSeekBar.setProgress(bgMusicVolume);

		tap_sound = MediaPlayer.create(SettingsActivity.this, R.raw.water_drop);
		
		
		//in case of headset disconnected, set full volume
		if(!new Functions().isHeadsetOn(getApplicationContext())){
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
			// This runs on every create without the headset, overriding any lower volume the user
			// had set.
			mAudioManager.setStreamVolume( AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE );
		}
		
		// change bg music image according to mute status
		if (bgMusicMuted) {
			// A muted bar is disabled only when its stored volume is nonzero; with volume 0 it
			// stays enabled, so dragging it up is the way to unmute.
			bgMusicImageButton.setImageResource(R.drawable.bg_music_muted);
			if (bgMusicVolume != 0) {
				bgVolumeSeekBar.setEnabled(false);
			}
		} else {
			bgMusicImageButton.setImageResource(R.drawable.bg_music);
		}

		// change action volume image according to mute status
		if (actionMusicMuted) {
			actionVolumeImageButton
					.setImageResource(R.drawable.speaker_icon_muted);
			if (actionVolume != 0) {
				actionVolumeSeekBar.setEnabled(false);
			}
		} else {
			// Icon tiers are below 35 low, 35 to 69 medium, 70 and up high; for example 50 gives
			// the medium icon.
			if (actionVolume < 35) {
				actionVolumeImageButton
						.setImageResource(R.drawable.speaker_icon_low);
			} else if (actionVolume < 70) {
				actionVolumeImageButton
						.setImageResource(R.drawable.speaker_icon_medium);
			} else {
				actionVolumeImageButton
						.setImageResource(R.drawable.speaker_icon_high);
			}
		}

		actionVolumeSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Values are persisted on release, not while dragging, so each drag causes
						// one write and one preview sound.
						actionVolume = seekBar.getProgress();

						// Scales the percentage to MediaPlayer's 0 to 1 range, so 45 becomes 0.45f
						// on both channels.
						tap_sound.setVolume(actionVolume / 100f, actionVolume
								/ 100f);
						tap_sound.start();

						editor.putInt("actionvolume", actionVolume);
						// Dragging to 0 counts as muting and stores the flag; any other value
						// unmutes.
						if (actionVolume == 0) {

							editor.putBoolean("actionMusicMuted", true);
							actionMusicMuted = true;

						} else {
							actionMusicMuted = false;

							editor.putBoolean("actionMusicMuted", false);
							// The player is stopped, released and recreated so the preview plays
							// again from the start at the new volume.
							tap_sound.stop();
							tap_sound.release();
							tap_sound = MediaPlayer.create(SettingsActivity.this, R.raw.water_drop);
							tap_sound.setVolume(actionVolume / 100f,	actionVolume / 100f);
							tap_sound.start();

						}
						editor.commit();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Runs on every change while dragging, so the icon and label follow the
						// thumb live; a 0 here shows the muted icon, though the flag only changes
						// on release.
						int vol = seekBar.getProgress();

						if (vol == 0) {

							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_muted);

						} else if (vol < 35) {
							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_low);
						} else if (vol < 70) {

							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_medium);
						} else {
							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_high);

						}

						actionVolumeTextView.setText(vol + " %");

					}
				});

		bgVolumeSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// The service is always stopped first and restarted only for a nonzero
						// volume, so releasing at 0 leaves music off and marks it muted.
						bgMusicVolume = seekBar.getProgress();

						editor.putInt("bgvolume", bgMusicVolume);
						editor.commit();
						stopService(svc);

						if (bgMusicVolume == 0) {
							editor.putBoolean("bgMusicMuted", true);
							bgMusicMuted = true;

							bgMusicImageButton
									.setImageResource(R.drawable.bg_music_muted);

						} else {
							editor.putBoolean("bgMusicMuted", false);
							bgMusicMuted = false;

							bgMusicImageButton
									.setImageResource(R.drawable.bg_music);
							startService(svc);

						}
						editor.commit();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						BGVolumeTextView.setText(seekBar.getProgress() + " %");

					}
				});

		bgMusicImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unmuting does nothing while the stored volume is 0, so the button stays muted
				// until the bar is raised; muting always stops the service and disables the bar.
				if (bgMusicMuted) {
					if (bgMusicVolume != 0) {
						bgMusicImageButton
								.setImageResource(R.drawable.bg_music);
						startService(svc);
						bgMusicMuted = false;
						bgVolumeSeekBar.setEnabled(true);
					}
				} else {
					bgMusicMuted = true;
					bgMusicImageButton
							.setImageResource(R.drawable.bg_music_muted);
					stopService(svc);
					bgVolumeSeekBar.setEnabled(false);
				}

				// When muted, the label shows 0 % while the bar keeps its real position, so
				// unmuting restores the earlier percentage.
				if (bgMusicMuted) {
					BGVolumeTextView.setText("0 %");
				} else {
					BGVolumeTextView
							.setText(bgVolumeSeekBar.getProgress() + " %");
				}

				// Only the flag is written; the stored volume stays as it was.
				editor.putBoolean("bgMusicMuted", bgMusicMuted);
				editor.commit();

			}
		});

		actionVolumeImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works like the music toggle but touches no service: only the icon, the bar and
				// the flag change, and a volume of 0 blocks unmuting.
				if (actionMusicMuted == true) {
					if (actionVolume != 0) {
						if (actionVolume < 35) {
							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_low);
						} else if (actionVolume < 70) {
							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_medium);
						} else {
							actionVolumeImageButton
									.setImageResource(R.drawable.speaker_icon_high);
						}
						actionMusicMuted = false;
						actionVolumeSeekBar.setEnabled(true);
					}
				} else {
					actionMusicMuted = true;
					actionVolumeImageButton
							.setImageResource(R.drawable.speaker_icon_muted);
					actionVolumeSeekBar.setEnabled(false);
				}

				if (actionMusicMuted) {
					actionVolumeTextView.setText("0 %");
				} else {
					actionVolumeTextView.setText(actionVolumeSeekBar
							.getProgress() + " %");
				}

				editor.putBoolean("actionMusicMuted", actionMusicMuted);
				editor.commit();

			}
		});

		// Initial labels are set once the listeners are attached; muted channels show 0 %.
		if (bgMusicMuted) {
			BGVolumeTextView.setText("0 %");
		} else {
			BGVolumeTextView.setText(bgVolumeSeekBar.getProgress() + " %");
		}

		if (actionMusicMuted) {
			actionVolumeTextView.setText("0 %");
		} else {
			actionVolumeTextView.setText(actionVolumeSeekBar.getProgress()
					+ "%");
		}

		backButton = findViewById(R.id.backButtonImageButton);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		mainMenu = findViewById(R.id.mainMenuButton);
		mainMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// NEW_TASK together with CLEAR_TASK discards this task's activities, including the
				// screen that opened settings, before the menu starts.
				Intent i = new Intent(SettingsActivity.this, MenuActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}
		});
		playButton = findViewById(R.id.playButton);
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		// Callers set the FromGameplay extra to get the menu and play buttons; otherwise only back
		// is shown. Play also calls onBackPressed, returning to the caller.
		if (in.getBooleanExtra("FromGameplay", false)) {

			mainMenu.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);

		} else {

			mainMenu.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected void onDestroy() {
		// Releases whichever tap player is current, which may be one recreated by the action bar
		// listener.
		tap_sound.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		
		backPressed=true;
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		
		// When not leaving by back and music is on, the service is stopped, and activityPaused is
		// set so onResume can restart it.
		if (! bgMusicMuted&&!backPressed) {

			stopService(svc);
			
		}
		if(!backPressed){
			activityPaused=true;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Reloads the values from preferences so the restart decision uses the last committed mute
		// flag; music restarts only if onPause flagged a pause and it is not muted.
		actionVolume = preferences.getInt("actionvolume", 30);
		bgMusicMuted = preferences.getBoolean("bgMusicMuted", false);
		System.out.println("bg mu "+bgMusicMuted);
		actionMusicMuted = preferences.getBoolean("actionMusicMuted", false);

		if (!bgMusicMuted && activityPaused)
			startService(svc);

		activityPaused = false;

		super.onResume();

	}
}
