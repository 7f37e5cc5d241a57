/*
 * Turns a physical shake of the phone into a paid or free lottery draw. Opening the screen fetches
 * the remaining free chances and registers an accelerometer listener. A strong enough reading
 * plays a one-second side-to-side animation of the hand image: it vibrates when the animation
 * starts, and when it ends it sends the lottery request and plays a sound. Free chances are used
 * before points, and the isRunning flag keeps a second request from starting while one is in
 * flight. The sensor listener stays registered until onDestroy.
 */
package com.cn.pelrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.pelrivio.manager.HttpManager;
import com.cn.pelrivio.manager.UserInfoManager;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.network.request.ShakeFreeCountRequest;
import com.cn.pelrivio.network.request.ShakeRequest;
import com.cn.pelrivio.network.response.ShakeFreeCountResponse;
import com.cn.pelrivio.network.response.ShakeResponse;
import com.cn.pelrivio.networkbean.UserInfo;
import com.cn.pelrivio.util.ProgressDialogUtil;
import com.cn.pelrivio.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ShakeActivity extends BaseTopActivity implements Animation.AnimationListener{
	private ImageView handImageView;//手
	private ShakeListenerUtils shakelistener;//摇一摇监听器
	private Vibrator vibrator;//震动模块
	private SensorManager sensor;
	final int DEFEAT_DIALOG = 0;
	final int LAST_DIALOG = 1;
	final int SUCCESS_DIALOG = 2;
	final int END_DIALOG = 3;
	final int LOTTERY_DIALOG = 4;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private Button dialog_button;
	private TextView dialog_textView;
	/**
	 * Points are checked against this before a paid draw and subtracted locally after a successful
	 * one, e.g. a balance of 10 becomes 7.
	 */
	private double needPoint = 3;	// 每次摇一摇需要的积分数量
	/**
	 * Filled in by getShakeFreeCount and decremented after each successful free draw; while it is
	 * above 0, lottery skips the point check.
	 */
	private int freeCount = 0;		//可以免费摇一摇的次数
	private TextView shakeTimesTextView;	// 可以用来摇一摇的次数
	/**
	 * Set before the lottery request is sent and cleared in both callbacks. Extra shakes that
	 * finish their animation in the meantime are dropped by lottery.
	 */
	private boolean isRunning = false;		// 标记摇一摇请求是否正在进行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shake);
		initViews();
		
	}

	
	private void initViews() {
		initTopBar("摇一摇");
		handImageView = (ImageView) findViewById(R.id.hand);
		shakelistener = new ShakeListenerUtils();
		shakeTimesTextView = (TextView) findViewById(R.id.shakeTimes);
		builder = new AlertDialog.Builder(this);
		//创建对话框
		alertDialog = new AlertDialog.Builder(this).create();
		sensor = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// Runs before the listener is registered, but the reply arrives asynchronously, so
		// freeCount can still be 0 if a shake finishes first.
		getShakeFreeCount();
		sensor.registerListener(shakelistener, 
				sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void startAnim(){
		//移动动画
		AnimationSet animup = new AnimationSet(true);
		// The default constructor keeps 5 waves of 80 px; the 1000 ms duration spreads the swings
		// over one second.
		CustomerAnimation customerAnimation = new CustomerAnimation();
		customerAnimation.setDuration(1000);
		customerAnimation.setAnimationListener(this);
		animup.addAnimation(customerAnimation);
		handImageView.startAnimation(animup);
	}
	
	class CustomerAnimation extends Animation{
		private int mWaveTimes = 5;//波形次数
		private int mWaveRange = 80;//波形范围

		public CustomerAnimation() {
		}

		public CustomerAnimation(int waveTimes, int waveRange) {
			mWaveTimes = waveTimes;
			mWaveRange = waveRange;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix matrix = t.getMatrix();
			// The offset follows a sine over time, truncated to whole pixels. At interpolatedTime
			// 0.1, sin(0.5π)=1 gives +80 px; at 0.2 it is back to 0; at 0.3 it is −80 px; at 1.0,
			// sin(5π)=0, so the hand ends where it began.
			float translateX = (int) (Math.sin(interpolatedTime * Math.PI * mWaveTimes) * mWaveRange);
			float translateY = 0f;

			matrix.setTranslate(translateX, translateY);
			
		}
		
	}

	
	@Override
	public void onAnimationStart(Animation animation) {
		// A 100 ms buzz marks the start of each animation, so every accepted shake gives feedback
		// even if lottery later ignores it.
		vibrator.vibrate(100);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The draw is triggered here rather than in the sensor callback, so the request starts
		// only after the full one-second swing.
		lottery();
		MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.shake_match);
		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each shake makes its own player, released once its sound has played.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mMediaPlayer.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * 摇一摇抽奖请求
	 */
	public void lottery(){
		if(isRunning == true){
			return;
		}
		// Only a paid draw checks points. With a balance of 2 and needPoint 3, the user sees the
		// dialog and no request is sent.
		if(freeCount <= 0){	
			//免费次数为0则使用积分抽奖
			// 先判断当前用户积分是否足够
			if(UserInfoManager.getUserInfo(this).point < needPoint){
				showAlertDialog("积分不足");
				return;
			}
		}
		isRunning = true;
		ProgressDialogUtil.showProgressDlg(this, "抽奖中");
		final ShakeRequest req = new ShakeRequest();
		// The user id is turned into a string and posted as the JSON body of ShakeRequest.
		req.user_id = UserInfoManager.getUserId(this)+"";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(
				HttpRequest.HttpMethod.POST, 
				NetConstants.URL_SHAKE, 
				params,
				new RequestCallBack<String>(){
					@Override
					public void onFailure(HttpException error, String msg) {
						isRunning = false;
						ProgressDialogUtil.dismissProgressDlg();
						T.showShort(ShakeActivity.this, "服务器异常");
					}
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						isRunning = false;
						ProgressDialogUtil.dismissProgressDlg();
						if(resp.statusCode == 200 && resp.result != null){
							ShakeResponse bean = new Gson().fromJson(resp.result, ShakeResponse.class);
							// The server's message is shown whatever result_code says; the
							// counters below change only when it is "0".
							showAlertDialog(bean.data);
							if("0".equals(bean.result_code)){
								//抽奖成功
								if(freeCount > 0){
									//有免费次数,免费次数减一，更新次数显示
									shakeTimesTextView.setText("您还有" + (--freeCount) + "次免费机会");
								} else {
									//没有免费次数 扣除积分，更新积分
									UserInfo u = UserInfoManager.getUserInfo(ShakeActivity.this);
									// The deduction updates only the locally cached user, which is
									// then saved so other screens reading UserInfoManager see the
									// new balance.
									u.point -= needPoint;
									UserInfoManager.saveUserInfo(ShakeActivity.this, u);
								}
								
							}
						}
					}
					
				});
	}
	
	
	protected void showAlertDialog(String message) {
		// The dialog can be closed only with its own button, not with back or a touch outside.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		//关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		Window window = alertDialog.getWindow();
		// The custom layout is set after show(), so the dialog's standard layout is already in
		// place and is the one replaced. Each call looks up and rebinds the text and button again.
		window.setContentView(R.layout.shaka_dialog_view);
		dialog_textView = (TextView)window.findViewById(R.id.dialog_textView);
		dialog_textView.setText(message);
		dialog_button = (Button)window.findViewById(R.id.dialog_button);
		dialog_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * 获取免费摇一摇次数
	 */
	public void getShakeFreeCount(){
		// The progress dialog has an empty message and is dismissed in both callbacks.
		ProgressDialogUtil.showProgressDlg(this, "");
		ShakeFreeCountRequest req = new ShakeFreeCountRequest();
		req.user_id = UserInfoManager.getUserId(this)+"";
		// game_type "1" is sent with the user id in the request body.
		req.game_type = "1";
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(req.toJson()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().getHttpUtils().send(
				HttpRequest.HttpMethod.POST,
				NetConstants.URL_SHAKE_FREE_COUNT, 
				params,
				new RequestCallBack<String>(){
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
					}
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if(resp.statusCode == 200 && resp.result != null){
							ShakeFreeCountResponse bean = new Gson().fromJson(resp.result, ShakeFreeCountResponse.class);
							if("0".equals(bean.result_code)){
								// data is treated as the number of free chances already used,
								// capped at 3. For example, 1 used leaves 2, while 5 used gives
								// −2, which is clamped to 0 below.
								freeCount = 3 - bean.data;	// 用户最多有3次免费摇一摇次数
								if(freeCount < 0){
									freeCount = 0;
								}
								shakeTimesTextView.setText("您还有" + freeCount + "次免费机会");
							}
						}
					}
			
		});
	}

	//摇一摇监听器
	public class ShakeListenerUtils implements SensorEventListener{

		@SuppressLint("ShowToast")
		@Override
		public void onSensorChanged(SensorEvent event) {
			//获取传感器状态改变的类型
			int sensorType = event.sensor.getType();
			//values[0]:x轴，values[1]：y轴，values[2]：z轴
			float[] values = event.values;
			
			if(sensorType == Sensor.TYPE_ACCELEROMETER){
				// Values are in m/s², so a phone lying still (about 9.8 on one axis from gravity)
				// stays under 15 and only a sharp movement qualifies. Every qualifying reading
				// starts the animation again.
				if((Math.abs(values[0])>15)||
						(Math.abs(values[1])>15)||(Math.abs(values[2])>15)){
					//动画
					startAnim();
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the accelerometer callbacks, which would otherwise keep calling
		// startAnim on a destroyed screen.
		sensor.unregisterListener(shakelistener);
	}
}
