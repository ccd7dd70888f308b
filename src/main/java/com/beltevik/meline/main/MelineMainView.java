/*
 * Receives the parsed nearby-user list from MelineMainHelper; the list may be null.
 */
package com.beltevik.meline.main;

import com.beltevik.meline.base.User;

import java.util.ArrayList;

public interface MelineMainView {

	void updateNearUser(ArrayList<User> onlineUsers);

}
