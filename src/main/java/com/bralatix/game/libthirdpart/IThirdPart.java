package com.bralatix.game.libthirdpart;

import android.content.Context;
import android.content.Intent;

/**
 * A channel provider. ThirdPartManager creates it by class name, hands it the lifecycle calls of
 * the application and the game activity, and finds it by its identification number.
 */
public interface IThirdPart {

	public int getIdentificationNumber();

	public void onCreate(Context context);
	public void onResume();
	public void onPause();
	public void onStop();
	public void onRestart();
	public void onNewIntent(Intent intent);
	public void onDestroy();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
