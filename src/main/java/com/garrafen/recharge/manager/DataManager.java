/*
 * Stores user records on the device in one private SharedPreferences file through a lazily created
 * singleton bound to the application object. Each user is kept as JSON under a key made from its
 * id, and two long entries name the current and previous user ids. Readers follow a pointer and
 * load the record through getUser. saveCurrentUser moves the current id into the previous slot
 * before pointing at the new user and writing its record.
 */
package com.garrafen.recharge.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritec.library.util.JSONUtil;
import com.braritec.library.util.Log;
import com.braritec.library.util.StringUtil;
import com.garrafen.recharge.application.MyApplication;
import com.garrafen.recharge.model.UserModel;

public class DataManager {

    private static DataManager instance;
    private final String TAG = "DataManager";
    private String PATH_USER = "PATH_USER";
    public final String KEY_USER = "KEY_USER";
    public final String KEY_USER_ID = "KEY_USER_ID";
    public final String KEY_USER_NAME = "KEY_USER_NAME";
    public final String KEY_USER_PHONE = "KEY_USER_PHONE";

    public final String KEY_CURRENT_USER_ID = "KEY_CURRENT_USER_ID";
    public final String KEY_LAST_USER_ID = "KEY_LAST_USER_ID";


    private Context context;

    private DataManager(Context context) {
        this.context = context;
    }

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * building a second instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }


    /**
     * Ids of zero or below never match, so the 0 that getCurrentUserId returns when no user is
     * stored is not taken as a real user.
     */
    public boolean isCurrentUser(long userId) {
        return userId > 0 && userId == getCurrentUserId();
    }

    public long getCurrentUserId() {
        UserModel user = getCurrentUser();
        return user == null ? 0 : user.getId();
    }


    public String getCurrentUserPhone() {
        UserModel user = getCurrentUser();
        return user == null ? "" : user.getTelephone();
    }


    public UserModel getCurrentUser() {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        if (sdf == null) {
            return null;
        }
        return getUser(sdf.getLong(KEY_CURRENT_USER_ID, 0));
    }

    public String getLastUserPhone() {
        UserModel user = getLastUser();
        return user == null ? "" : user.getTelephone();
    }

    public UserModel getLastUser() {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        if (sdf == null) {
            return null;
        }
        return getUser(sdf.getLong(KEY_LAST_USER_ID, 0));
    }


    public UserModel getUser(long userId) {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "get sdf == null >>  return;");
            return null;
        }
        Log.i(TAG, "getUser  userId = " + userId);
        // Uses the same StringUtil.getTrimedString conversion of the id as saveUser, so a record
        // written for id 42 is read back from the same key.
        return JSONUtil.parseObject(sdf.getString(StringUtil.getTrimedString(userId), null), UserModel.class);
    }

    public void saveCurrentUser(UserModel user) {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "saveUser sdf == null  >> return;");
            return;
        }
        if (user == null) {
            Log.w(TAG, "saveUser  user == null >>  user = new User();");
            user = new UserModel();
        }
        // Uncommitted edits are invisible to reads, so getCurrentUserId still returns the old id
        // here. Example: with current 5, saving user 8 leaves last 5 and current 8.
        SharedPreferences.Editor editor = sdf.edit();
        //将当前用户设置为前一个用户
        editor
                .remove(KEY_LAST_USER_ID)
                .putLong(KEY_LAST_USER_ID, getCurrentUserId());


        //保存最新用户当前用户
        editor
                .remove(KEY_CURRENT_USER_ID)
                .putLong(KEY_CURRENT_USER_ID, user.getId());

        editor.commit();
        // The record is written by a separate commit after the pointers, so the current pointer
        // can briefly name an id whose record is not yet stored.
        saveUser(sdf, user);

    }

    public void saveUser(UserModel user) {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        saveUser(sdf, user);
    }


    public void saveUser(SharedPreferences sdf, UserModel user) {
        if (sdf == null || user == null) {
            Log.e(TAG, "saveUser sdf == null || user == null >> return;");
            return;
        }
        String key = StringUtil.getTrimedString(user.getId());

        Log.i(TAG, "saveUser  key = user.getId() = " + user.getId());

        sdf.edit().remove(key).putString(key, JSONUtil.toJSONString(user)).commit();
    }


    public void removeUser(final SharedPreferences sdf, long userId) {
        if (sdf == null) {
            Log.e(TAG, "removeUser sdf == null  >> return;");
            return;
        }
        // Only the record is deleted; the current and last pointers may still name this id.
        sdf.edit().remove(StringUtil.getTrimedString(userId)).commit();
    }


    public void setCurrentUserPhone(String phone) {
        UserModel user = getCurrentUser();
        // With no current user, a fresh UserModel is saved under its own id key, and the current
        // pointer is left as it was.
        if (user == null) {
            user = new UserModel();
        }
        user.setTelephone(phone);
        saveUser(user);
    }

    public void setCurrentUserName(String name) {
        UserModel user = getCurrentUser();
        if (user == null) {
            user = new UserModel();
        }
        user.setLoginName(name);
        saveUser(user);
    }
}
