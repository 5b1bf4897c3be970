/*
 * Sends a request to award points for reading, commenting or sharing, based on a status flag kept
 * in the stored UserInfo for each of those actions. addintegral loads UserInfo from the context
 * and picks the flag that matches the action type. Only when that flag is 0 does it build an
 * AddIntegralInvoker wired to an AddIntegralCallBack. It then reads the callback's is_added and
 * integral fields to decide whether to send the request and whether to pass the amount to
 * setRedites.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;

public class Addintegral {

    /**
     * Fills is_added and integral from the raw reply, but only when the reply's state is true.
     * Otherwise both fields keep their previous values, which start at 0.
     */
    static class AddIntegralCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver data) {
            if (data.state) {
                //解析是否已加积分和积分
                data.orginData.optInt("day_integral");
                is_added = data.orginData.optInt("is_added");
                integral = data.orginData.optInt("integral");
            }
        }

        /**
         * Failures are ignored and leave is_added and integral unchanged.
         */
        @Override
        public void fault(Object obj) {

        }

        int is_added;

        int integral;
    }

    public static void addintegral(Context context, int actiontype) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        AddIntegralCallBack callBack = new AddIntegralCallBack();
        // Action types other than 2, 3 and 4 match no case, so nothing is sent for them.
        switch (actiontype) {
            case 2://阅读

                // A read status of 1 skips the request; only 0 goes on to the invoker.
                switch (userInfo.getIntegral_status_read()) {
                    case 0:
                        AddIntegralInvoker dataInvoker = new AddIntegralInvoker(callBack);
                        int integral = callBack.integral;

                        // Only is_added 0 sends the request; 1 or any other value sends nothing.
                        switch (callBack.is_added) {
                            case 0:
                                dataInvoker.addintegral(actiontype, userInfo.getToken(), userInfo.getUserid());
                                // A zero amount leaves the stored credits unchanged.
                                if (integral != 0) {
                                    userInfo.setRedites(integral);
                                }
                                break;
                            case 1:

                                break;
                        }
                        break;
                    case 1:
                        break;
                }
                break;
            case 3://评论
                // The same steps as for reading, but gated by the comment status flag.
                switch (userInfo.getIntegral_status_comment()) {
                    case 0:
                        AddIntegralInvoker dataInvoker = new AddIntegralInvoker(callBack);
                        int integral = callBack.integral;
                        switch (callBack.is_added) {
                            case 0:
                                dataInvoker.addintegral(actiontype, userInfo.getToken(), userInfo.getUserid());
                                if (integral != 0) {
                                    userInfo.setRedites(integral);
                                }
                                break;
                            case 1:

                                break;
                        }
                        break;
                    case 1:
                        break;
                }
                break;
            case 4://分享
                // The same steps again, gated by the share status flag.
                switch (userInfo.getIntegral_status_share()) {
                    case 0:
                        AddIntegralInvoker dataInvoker = new AddIntegralInvoker(callBack);
                        int integral = callBack.integral;

                        switch (callBack.is_added) {
                            case 0:
                                dataInvoker.addintegral(actiontype, userInfo.getToken(), userInfo.getUserid());
                                if (integral != 0) {
                                    userInfo.setRedites(integral);
                                }
                                break;
                            case 1:
                                break;
                        }
                        break;
                    case 1:
                        break;
                }
                break;
        }
    }
}
