// Stand-in for the social SDK's Session, which needs a support library that is not served here:
// only its status callback type.
package com.facebook;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
