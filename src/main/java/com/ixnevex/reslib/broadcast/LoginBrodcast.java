/*
 * Carries login-state changes inside the app. sendLoginStatusBorad picks the SignIn or SignOut
 * action from isLogin and broadcasts it to this package. onReceive turns the action back into a
 * userSignIn or userSignOut call on the registered listener.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.interfaces.IUserInfo;

public class LoginBrodcast extends BroadcastReceiver {

	public static final String SignIn = "SignIn";
	public static final String SignOut = "SignOut";

	public UserInfoChanged userInfoChanged;

	public interface UserInfoChanged {
		void userSignIn(IUserInfo userInfo);

		void userSignOut();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (userInfoChanged != null) {
			try {
				// Any action other than SignIn, including a null action, counts as sign-out.
				// Exceptions, such as a failed cast of the data extra, are printed and swallowed.
				if (SignIn.equals(intent.getAction())) {
					IUserInfo userInfo = (IUserInfo)intent.getSerializableExtra("data");
					userInfoChanged.userSignIn(userInfo);
				} else {
					userInfoChanged.userSignOut();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public static void sendLoginStatusBorad(IUserInfo userInfo, Context context) {
		Intent intent = new Intent();
		if (userInfo.isLogin()) {
			intent.setAction(SignIn);
			intent.putExtra("data", userInfo);
			intent.putExtra("userInfo",userInfo.toString());
		}else{
			intent.setAction(SignOut);
		}
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
