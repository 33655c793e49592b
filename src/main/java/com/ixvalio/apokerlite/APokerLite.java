/*
 * Runs the game's start menu. On the first launch it shows a language picker, and after that a
 * main menu with options and a high score screen. Play itself runs in GameonApp, which gets the
 * settings and a list of script file names through an intent bundle. Settings and a ten-entry high
 * score table are loaded from SharedPreferences in onCreate and saved in onStop. When GameonApp
 * returns RESULT_OK with an action string, onEndScore ranks that result into the table, and
 * setMainView then offers a dialog that leads to the high score screen.
 */
package com.ixvalio.apokerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvalio.core.AreaIndexPair;
import com.ixvalio.core.GameonApp;
import com.ixvalio.core.GameonWorldView;
import com.ixvalio.core.SoundFactory;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class APokerLite extends Activity {
	    View mMainView;
	    /**
	     * Name of the private SharedPreferences file that loadSettings and saveSettings share.
	     * Renaming it would orphan every stored setting and high score.
	     */
	    public static final String PREFS_NAME = "AutoPokerLitePrefsFile";
	    public String mUsername = "ThePlayer";
	    /**
	     * The initial values of this and the next fields are replaced by loadSettings in onCreate
	     * before any view reads them.
	     */
	    public int mCameraMode = GameonWorldView.CAMERAMODE_TOP; //0=top, 1=side1, 2=side2 view
	    /**
	     * Percentage in steps of 10, kept in the range 0 to 100 by the wrap in the options sound
	     * button.
	     */
	    public int mSoundLevel = 50;
	    public int mLanguage = 0; // 0 = Eng, 1=Croatian
	    /**
	     * Set to 1 once the player has picked a language. It is stored as "langset", so later
	     * launches skip the picker and go straight to the main menu.
	     */
	    public int mLanguageSelected;
	    /**
	     * Ten slots sorted best first. Each AreaIndexPair is reused as a record: mArea holds the
	     * name, mIndex the score and mIntData the round count. loadSettings fills every slot, so
	     * no slot is null after onCreate.
	     */
	    public AreaIndexPair [] mHighScores = new AreaIndexPair[10];
	    /**
	     * Sent to the game as the settings string "level,<n>"; setLevelText has labels for 0, 1
	     * and 2.
	     */
	    public int mLevel = 0;
	    /**
	     * Raised by onEndScore when a result enters the table, then read and cleared by
	     * showHSMessage.
	     */
	    public boolean mShowHS = false;
	    /**
	     * One label per selectable language; its length is where the options language cycle wraps.
	     */
	    String mLanguages[] = {"Language:English", "Jezik:Hrvatski"};
	    /**
	     * Slot that the latest result was written into, or -1. setHighScoreView uses it to
	     * highlight that row.
	     */
	    private int mLastIndexHS = -1;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Window features must be requested before any setContentView call, so this precedes
	        // both view branches below.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);	   
	        // Must run before the branch, because mLanguageSelected only gets its stored value
	        // here.
	        loadSettings();
	        if (mLanguageSelected == 1) { 
	        	setMainView();
	        } else {
	        	setLangSelectView();
	        }
	    }
	    /**
	     * Each button fixes the language, marks it as chosen and launches the tutorial. The main
	     * menu appears only when the tutorial returns through onActivityResult.
	     */
	    private void setLangSelectView() {
	    	setContentView(R.layout.language);
	    	Button butt = (Button)findViewById(R.id.ButtonEnglish);
	    	butt.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			mLanguage = 0;
	    			mLanguageSelected = 1;
	    			setHelpView();
	    			
	    		}
	    	});
	    	Button butt2 = (Button)findViewById(R.id.ButtonHrvatski);
	    	butt2.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			mLanguage = 1;
	    			mLanguageSelected = 1;
	    			setHelpView();
	    			
	    		}
	    	});
	    	
	    }
	    /**
	     * Starts GameonApp with the same bundle keys as startGame, but with the single tutorial
	     * script. Request code 0 is not inspected on return.
	     */
	    private void setHelpView() {
	    	Intent newActivity = new Intent(APokerLite.this, GameonApp.class);
		    	Bundle myData = new Bundle();	      		  
		      	myData.putString("username", mUsername);
		      	myData.putInt("lang",mLanguage);
		      	myData.putInt("camera",mCameraMode);
		      	myData.putInt("sound",mSoundLevel);
		      	// For example, mLevel 2 produces "level,2".
		      	myData.putString("settings","level,"+mLevel);
		      	String[] arr = new String[1];
		      	arr[0] = "autopokertutorial.js";
		      	myData.putStringArray("scriptfiles", arr);
		      	newActivity.putExtras(myData);	      		  
		      	startActivityForResult(newActivity,0);
	    }
	    /**
	     * The layout is chosen by mLanguage. Each button changes its field and relabels itself.
	     * Changes are only persisted when onStop calls saveSettings.
	     */
	    private void setOptionsView() {
	    	if (mLanguage==0) {
		    	setContentView(R.layout.options);
	    	} else if (mLanguage == 1){
	    		setContentView(R.layout.options_hr);
	    	} else {
	    		setContentView(R.layout.options_ger);	
	    	}
	    	Button butt = (Button)findViewById(R.id.ButtonBack);
	    	butt.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			getUsername();
	    			setMainView();
	    			
	    		}
	    	});
	    	
	    	final Button buttonS = (Button)findViewById(R.id.ButtonSound);
	    	setSoundText(buttonS);
	    	buttonS.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Cycles 0, 10, ..., 100 and back to 0: from 100 the sum is 110, which passes
	    			// the check and resets.
	    			mSoundLevel+=10;
	    			if (mSoundLevel > 100) {
	    				mSoundLevel = 0;
	    			}
	    			setSoundText(buttonS);
	    			
	    		}
	    	});
	    	final Button buttonC = (Button)findViewById(R.id.ButtonCamera);
	    	setCameraText(buttonC);
	    	buttonC.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Advances one mode per press and wraps past CAMERAMODE_SIDE2 back to
	    			// CAMERAMODE_TOP.
	    			mCameraMode++;
	    			if (mCameraMode > GameonWorldView.CAMERAMODE_SIDE2) {
	    				mCameraMode = GameonWorldView.CAMERAMODE_TOP;
	    			}
	    			setCameraText(buttonC);
	    			
	    		}
	    	});
	    	final Button buttonL = (Button)findViewById(R.id.ButtonLang);
	    	setLangText(buttonL);
	    	buttonL.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Wraps at the length of mLanguages, so with two labels it alternates between
	    			// 0 and 1. The whole options view is rebuilt because the layout and every
	    			// label depend on the language, and rebuilding also re-binds the listeners.
	    			mLanguage++;
	    			if (mLanguage >= mLanguages.length) {
	    				mLanguage = 0;
	    			}
	    			setOptionsView();
	    			
	    		}
	    	});
	    }
	    /**
	     * Launches a game with the stored level and four script files, passed in this order.
	     */
	    private void startGame() {
	    	Intent newActivity = new Intent(APokerLite.this, GameonApp.class);
	    	Bundle myData = new Bundle();	      		  
	      	myData.putString("username", mUsername);
	      	myData.putInt("lang",mLanguage);
	      	myData.putInt("camera",mCameraMode);
	      	myData.putInt("sound",mSoundLevel);
	      	myData.putString("settings","level,"+mLevel);
	      	String[] arr = new String[4];
	      	arr[0] = "autopokerplay.js";
	      	arr[1] = "autopokerint.js";
	      	arr[2] = "autopokerlayout.js";
	      	arr[3] = "autopoker.js";
	      	myData.putStringArray("scriptfiles", arr);
	      	newActivity.putExtras(myData);	      		  
	      	startActivityForResult(newActivity,0);
	    }
	    /**
	     * Identical to startGame except that the settings string is "level,-1" instead of the
	     * stored level.
	     */
	    private void startGame2() {
	    	Intent newActivity = new Intent(APokerLite.this, GameonApp.class);
	    	Bundle myData = new Bundle();	      		  
	      	myData.putString("username", mUsername);
	      	myData.putInt("lang",mLanguage);
	      	myData.putInt("camera",mCameraMode);
	      	myData.putInt("sound",mSoundLevel);
	      	myData.putString("settings","level,"+"-1");
	      	String[] arr = new String[4];
	      	arr[0] = "autopokerplay.js";
	      	arr[1] = "autopokerint.js";
	      	arr[2] = "autopokerlayout.js";
	      	arr[3] = "autopoker.js";
	      	myData.putStringArray("scriptfiles", arr);
	      	newActivity.putExtras(myData);	      		  
	      	startActivityForResult(newActivity,0);
	    }
	    /**
	     * Turns the returned intent into an action string and extras, then always rebuilds the
	     * main menu, whatever the result code.
	     */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	      // Back returns no intent at all.
	      Bundle extras = (intent == null) ? null : intent.getExtras();
	      String action = (intent == null) ? null : intent.getAction();
	      // Must run before setMainView: onEndScore sets mShowHS, and setMainView's call to
	      // showHSMessage reads it.
	      onActivityResult(requestCode, resultCode, action, extras);
	      setMainView();
	    }
	    /**
	     * Only RESULT_OK with a non-null action string is scored. The request code and the bundle
	     * are not used, so tutorial and game returns are handled the same way.
	     */
	    protected void onActivityResult(int requestCode, int resultCode, String strData, Bundle bundle) {	    	
	    	switch(resultCode) {
	    	case RESULT_OK:
	    		if (strData != null) {
	    			onEndScore(strData);
	    		}
	    		break;
	    	}
	    			
	    }
	    
	    /**
	     * Rebuilds the menu for the current language. It is the common return point after games,
	     * options and high scores.
	     */
	    private void setMainView() {
	    	if (mLanguage==0) {
	    		setContentView(R.layout.main);
	    	} else if (mLanguage==1) {
	    		setContentView(R.layout.main_hr);
	    	} else {
	    		setContentView(R.layout.main_ger);	
	    	}
	    	final Button button = (Button)findViewById(R.id.ButtonStart);
	    	button.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			if (mLanguage==0) {
	    				// The new label shows feedback while GameonApp starts. It lasts only until
	    				// the menu is rebuilt on return.
	    				button.setText("Starting");
	    			} else if (mLanguage==1) {
	    				button.setText("Pokrećem");
	    			} else {
	    				button.setText("Beginnend");
	    			}
	    			startGame();
	    			
	    		}
	    	});
	    	Button buttonO = (Button)findViewById(R.id.ButtonOptions);
	    	buttonO.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			setOptionsView();
	    			
	    		}
	    	});
	    	// Runs last so the dialog appears over the freshly built menu.
	    	showHSMessage();
	    }
	    
	    private void setLangText(Button butt) {
	    	// Indexes mLanguages by mLanguage, so it depends on mLanguage staying within that
	    	// array.
	    	butt.setText(mLanguages[mLanguage]);
	    }
	    /**
	     * A level outside 0 to 2, or a language outside 0 to 2, leaves the button text unchanged.
	     */
	    private void setLevelText(Button butt) {
	    	if (mLanguage == 0) {
		    	switch (mLevel) {
		    	case 0:
		    		butt.setText("Game level: easy");
		    		break;
		    	case 1:
		    		butt.setText("Game level: medium");
		    		break;
		    	case 2:
		    		butt.setText("Game level: hard");
		    		break;
		    	}
	    	} else if (mLanguage == 1) {
	    		switch (mLevel) {
		    	case 0:
		    		butt.setText("Nivo igre: lagano");
		    		break;
		    	case 1:
		    		butt.setText("Nivo igre: osrednje");
		    		break;
		    	case 2:
		    		butt.setText("Nivo igre: teško");
		    		break;
		    	}
	    	} else if (mLanguage == 2) {
	    		switch (mLevel) {
		    	case 0:
		    		butt.setText("Game level: easy");
		    		break;
		    	case 1:
		    		butt.setText("Game level: medium");
		    		break;
		    	case 2:
		    		butt.setText("Game level: hard");
		    		break;
		    	}
	    	}
	    }
	    /**
	     * For example, language 0 and level 30 give "Sound level:30%".
	     */
	    private void setSoundText(Button butt) {
	    	if (mLanguage == 0) {
		    	String text = "Sound level:";    
		      	text += mSoundLevel;
		      	text += "%";  	
		    	butt.setText(text);
	    	} else if (mLanguage == 1){
	    		String text = "Nivo zvuka:";    
		      	text += mSoundLevel;
		      	text += "%";  	
		    	butt.setText(text);
	    	} else {
	    		String text = "Schallpegel:";    
		      	text += mSoundLevel;
		      	text += "%";  	
		    	butt.setText(text);
	    	}
	    }
	    /**
	     * A mode that matches no case leaves only the prefix, such as "Camera:".
	     */
	    private void setCameraText(Button butt) {
	    	if (mLanguage == 0) {
		    	String text = "Camera:";
		    	switch (mCameraMode) {
		    	case GameonWorldView.CAMERAMODE_TOP:
		      	text += "Top camera";
		      	break;
		    	case GameonWorldView.CAMERAMODE_SIDE:
		  		text += "Side1 camera";
		      	break;
		    	case GameonWorldView.CAMERAMODE_SIDE2:
		  		text += "Side2 camera";
		      	break;
		    	}  	
		    	butt.setText(text);
	    	} else if (mLanguage==1){
	    		String text = "Pogled:";
		    	switch (mCameraMode) {
		    	case GameonWorldView.CAMERAMODE_TOP:
		      	text += "Kamera gore";
		      	break;
		    	case GameonWorldView.CAMERAMODE_SIDE:
		  		text += "Kamera sastrane1";
		      	break;
		    	case GameonWorldView.CAMERAMODE_SIDE2:
		  		text += "Kamera sastrane2";
		      	break;
		    	}  	
		    	butt.setText(text);	    		
	    	} else {
	    		String text = "Kamera-Ansicht:";
		    	switch (mCameraMode) {
		    	case GameonWorldView.CAMERAMODE_TOP:
		      	text += "Top-Kamera";
		      	break;
		    	case GameonWorldView.CAMERAMODE_SIDE:
		  		text += "Side-Kamera1";
		      	break;
		    	case GameonWorldView.CAMERAMODE_SIDE2:
		  		text += "Side-Kamera2";
		      	break;
		    	}  	
		    	butt.setText(text);	
	    	}
	    }
	    @Override
	    protected void onStop() {
	      super.onStop();
	      // Runs whenever the activity stops, including when GameonApp covers it, so the current
	      // options are written before play begins.
	      saveSettings();	      
	      SoundFactory.stop();
	    }
	    
	    public void animate() {
	      
	    }	    
	    private void getUsername() { 
	    }
	    /**
	     * The fallbacks differ from the field initializers: the camera mode defaults to
	     * CAMERAMODE_SIDE and sound to 30. Keys carry the slot index, "hsscore0" through
	     * "hsscore9". A missing slot loads as score 0, round 0 and an empty name.
	     */
	    void loadSettings() {
	      	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	      	mUsername = settings.getString("username", "ThePlayer");
	      	mCameraMode = settings.getInt("cameramode", GameonWorldView.CAMERAMODE_SIDE);
	  		mSoundLevel = settings.getInt("soundlevel", 30);
	  		mLevel = settings.getInt("gamelevel", 0);
	  		mLanguage = settings.getInt("language",0);
	  		mLanguageSelected = settings.getInt("langset", 0);
	  		for (int i=0;i<mHighScores.length;i++) {
	  			AreaIndexPair hscore = new AreaIndexPair();
	  			hscore.mIndex = settings.getInt("hsscore"+i, 0);
	  			hscore.mIntData = settings.getInt("hsturn"+i, 0);
	  			hscore.mArea = settings.getString("hsname"+i, "");
	  			mHighScores[i] = hscore;
	  		}
	      
	    }
	    /**
	     * Writes exactly the keys loadSettings reads. commit stores them synchronously before
	     * returning.
	     */
	    void saveSettings() {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	editor.putString("username", mUsername);
	    	editor.putInt("cameramode", mCameraMode);
	    	editor.putInt("soundlevel", mSoundLevel);	    	
	      	editor.putInt("language", mLanguage);
	      	editor.putInt("langset", mLanguageSelected);
	      	editor.putInt("gamelevel", mLevel);
	      	for (int i=0;i<mHighScores.length;i++) {
	      		AreaIndexPair hscore = mHighScores[i];
	      		editor.putInt("hsscore"+i, hscore.mIndex);
	  			editor.putInt("hsturn"+i, hscore.mIntData);
	  			editor.putString("hsname"+i, hscore.mArea);
	  			mHighScores[i] = hscore;
	      	}
	      	editor.commit();      
	    }
	    /**
	     * Ten fixed rows, each bound to one slot. The row whose index equals mLastIndexHS gets a
	     * background colour, and -1 highlights none. Adding rows means matching mHighScores and
	     * the layout ids.
	     */
	    private void setHighScoreView() {
	    	
	    	if (mLanguage==0) {
	    		setContentView(R.layout.hscores);
	    	} else if (mLanguage==1) {
	    		setContentView(R.layout.hscores_hr);
	    	} else {
	    		setContentView(R.layout.hscores_ger);
	    	}
	    	
	    	Button buttonBack = (Button)findViewById(R.id.ButtonBackHS);
	    	buttonBack.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			setMainView();
	    		}
	    	});    	 	
	    	
	    	final TextView name1 = (TextView)findViewById(R.id.textName1);
	    	final TextView score1 = (TextView)findViewById(R.id.textScore1);
	    	final TextView round1 = (TextView)findViewById(R.id.textRound1);
	    	// Row 1 shows slot 0 as name, score and round count; rows 2 to 10 repeat this for
	    	// slots 1 to 9.
	    	name1.setText(mHighScores[0].mArea);
	    	score1.setText(Integer.toString(mHighScores[0].mIndex));
	    	round1.setText(Integer.toString(mHighScores[0].mIntData));
	    	if (mLastIndexHS ==0)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name1.setBackgroundColor(color);
	    		score1.setBackgroundColor(color);
	    		round1.setBackgroundColor(color);
	    	}
	    	final TextView name2 = (TextView)findViewById(R.id.textName2);
	    	final TextView score2 = (TextView)findViewById(R.id.textScore2);
	    	final TextView round2 = (TextView)findViewById(R.id.textRound2);
	    	name2.setText(mHighScores[1].mArea);
	    	score2.setText(Integer.toString(mHighScores[1].mIndex));
	    	round2.setText(Integer.toString(mHighScores[1].mIntData));
	    	if (mLastIndexHS ==1)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name2.setBackgroundColor(color);
	    		score2.setBackgroundColor(color);
	    		round2.setBackgroundColor(color);
	    	}
	    	final TextView name3 = (TextView)findViewById(R.id.textName3);
	    	final TextView score3 = (TextView)findViewById(R.id.textScore3);
	    	final TextView round3 = (TextView)findViewById(R.id.textRound3);
	    	name3.setText(mHighScores[2].mArea);
	    	score3.setText(Integer.toString(mHighScores[2].mIndex));
	    	round3.setText(Integer.toString(mHighScores[2].mIntData));
	    	if (mLastIndexHS ==2)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name3.setBackgroundColor(color);
	    		score3.setBackgroundColor(color);
	    		round3.setBackgroundColor(color);
	    	}
	    	final TextView name4 = (TextView)findViewById(R.id.textName4);
	    	final TextView score4 = (TextView)findViewById(R.id.textScore4);
	    	final TextView round4 = (TextView)findViewById(R.id.textRound4);
	    	name4.setText(mHighScores[3].mArea);
	    	score4.setText(Integer.toString(mHighScores[3].mIndex));
	    	round4.setText(Integer.toString(mHighScores[3].mIntData));
	    	if (mLastIndexHS ==3)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name4.setBackgroundColor(color);
	    		score4.setBackgroundColor(color);
	    		round4.setBackgroundColor(color);
	    	}
	    	final TextView name5 = (TextView)findViewById(R.id.textName5);
	    	final TextView score5 = (TextView)findViewById(R.id.textScore5);
	    	final TextView round5 = (TextView)findViewById(R.id.textRound5);
	    	name5.setText(mHighScores[4].mArea);
	    	score5.setText(Integer.toString(mHighScores[4].mIndex));
	    	round5.setText(Integer.toString(mHighScores[4].mIntData));
	    	if (mLastIndexHS ==4)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name5.setBackgroundColor(color);
	    		score5.setBackgroundColor(color);
	    		round5.setBackgroundColor(color);
	    	}
	    	final TextView name6 = (TextView)findViewById(R.id.textName6);
	    	final TextView score6 = (TextView)findViewById(R.id.textScore6);
	    	final TextView round6 = (TextView)findViewById(R.id.textRound6);
	    	name6.setText(mHighScores[5].mArea);
	    	score6.setText(Integer.toString(mHighScores[5].mIndex));
	    	round6.setText(Integer.toString(mHighScores[5].mIntData));
	    	if (mLastIndexHS ==5)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name6.setBackgroundColor(color);
	    		score6.setBackgroundColor(color);
	    		round6.setBackgroundColor(color);
	    	}
	    	final TextView name7 = (TextView)findViewById(R.id.textName7);
	    	final TextView score7 = (TextView)findViewById(R.id.textScore7);
	    	final TextView round7 = (TextView)findViewById(R.id.textRound7);
	    	name7.setText(mHighScores[6].mArea);
	    	score7.setText(Integer.toString(mHighScores[6].mIndex));
	    	round7.setText(Integer.toString(mHighScores[6].mIntData));
	    	if (mLastIndexHS ==6)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name7.setBackgroundColor(color);
	    		score7.setBackgroundColor(color);
	    		round7.setBackgroundColor(color);
	    	}
	    	final TextView name8 = (TextView)findViewById(R.id.textName8);
	    	final TextView score8 = (TextView)findViewById(R.id.textScore8);
	    	final TextView round8 = (TextView)findViewById(R.id.textRound8);
	    	name8.setText(mHighScores[7].mArea);
	    	score8.setText(Integer.toString(mHighScores[7].mIndex));
	    	round8.setText(Integer.toString(mHighScores[7].mIntData));
	    	if (mLastIndexHS ==7)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name8.setBackgroundColor(color);
	    		score8.setBackgroundColor(color);
	    		round8.setBackgroundColor(color);
	    	}
	    	final TextView name9 = (TextView)findViewById(R.id.textName9);
	    	final TextView score9 = (TextView)findViewById(R.id.textScore9);
	    	final TextView round9 = (TextView)findViewById(R.id.textRound9);
	    	name9.setText(mHighScores[8].mArea);
	    	score9.setText(Integer.toString(mHighScores[8].mIndex));
	    	round9.setText(Integer.toString(mHighScores[8].mIntData));
	    	if (mLastIndexHS ==8)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name9.setBackgroundColor(color);
	    		score9.setBackgroundColor(color);
	    		round9.setBackgroundColor(color);
	    	}
	    	final TextView name10 = (TextView)findViewById(R.id.textName10);
	    	final TextView score10 = (TextView)findViewById(R.id.textScore10);
	    	final TextView round10 = (TextView)findViewById(R.id.textRound10);
	    	name10.setText(mHighScores[9].mArea);
	    	score10.setText(Integer.toString(mHighScores[9].mIndex));
	    	round10.setText(Integer.toString(mHighScores[9].mIntData));
	    	if (mLastIndexHS ==9)
	    	{
	    		int color = 0xAAAAAAAA;
	    		name10.setBackgroundColor(color);
	    		score10.setBackgroundColor(color);
	    		round10.setBackgroundColor(color);
	    	}
	    }
	    // strData is "name;score;round"; a higher score ranks first, on a tie the fewer rounds win
	    public void onEndScore(String strData) {
	    	// Reset first, so a result that fails to parse or does not qualify highlights no row.
	    	mLastIndexHS = -1;
	    	// If a token is missing, nextToken throws NoSuchElementException. The catch below
	    	// leaves the table untouched and mShowHS false.
	    	StringTokenizer tok = new StringTokenizer(strData, ";");
	    	try {
	    		String name = tok.nextToken();
		    	int score = Integer.parseInt(tok.nextToken()); 
		    	int round = Integer.parseInt(tok.nextToken()); 
		    	int indx = -1;
		    	// Finds the first slot the result beats. For example, scores 50, 40, 40 with
		    	// rounds 2, 5, 3 and a new 40 in 4 rounds: slot 0 is higher, slot 1 ties with more
		    	// rounds, so indx is 1. An exact tie on both values ranks below the existing
		    	// entry. Empty slots hold score 0, so any positive score finds a place.
		    	for (int i=0;i<mHighScores.length;i++) {
		    		
		    		if (mHighScores[i].mIndex < score) {
		    			indx = i;
		    			break;
		    		} else if (mHighScores[i].mIndex == score) {
		    			if (mHighScores[i].mIntData > round)
		    			{	indx = i;
		    				break;
		    			}
		    		}
		    	}		    	
		    	// The result beat no slot, so the table stays as it is and no dialog is flagged.
		    	if (indx == -1)
		    		return;
		    	// Shifts downward from the bottom, so each copy reads a value not yet overwritten,
		    	// and the last entry falls off. Fields are copied rather than objects moved, so
		    	// each slot keeps its own AreaIndexPair.
		    	for (int i=mHighScores.length-1;i>indx;i--) {
		    		mHighScores[i].mArea  = mHighScores[i-1].mArea;
		    		mHighScores[i].mIntData = mHighScores[i-1].mIntData;
		    		mHighScores[i].mIndex = mHighScores[i-1].mIndex;
		    	}
		    	mHighScores[indx].mArea = name;
				mHighScores[indx].mIndex = score;
				mHighScores[indx].mIntData = round;
				mLastIndexHS = indx;
				// Leads to the high score dialog when onActivityResult next calls setMainView. The
				// table reaches storage only through saveSettings in onStop.
				mShowHS = true;
	    	} catch (NoSuchElementException ex) {
	    		
	    	}
	    	
	    		    	
	    }
	    public void end() {
			  
		  // Returns to the main menu, which also shows the high score dialog if one is pending.
		  setMainView();
	  }
	  public void showHSMessage() {
		  if (mShowHS) {
			  AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			  // Any language other than 0, including 2, gets the Croatian title and message.
			  if (mLanguage == 0) {
				  alertDialog.setTitle("HighScore");
				  alertDialog.setMessage("You entered high score");
				  // Pressing the button swaps the menu for the table, with the new entry
				  // highlighted by mLastIndexHS.
				  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	          	    public void onClick(DialogInterface dialog, int which) { 	        	  
	          	        setHighScoreView(); } });
			  
				  alertDialog.show();
				  
			  } else {
				  alertDialog.setTitle("Najbolji rezultati");
				  alertDialog.setMessage("Upisali ste se u najbolje rezultate");
				  alertDialog.setButton("Uredu", new DialogInterface.OnClickListener() {
	          	    public void onClick(DialogInterface dialog, int which) { 	        	  
	          	        setHighScoreView(); } });
				  alertDialog.show();
			  }
		  } 
		  		 
		  // Cleared whether or not a dialog was built, so each new entry is announced once.
		  mShowHS = false;
	  }
}
