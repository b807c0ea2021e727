// Stand-in for the social SDK's SessionState, which needs a support library that is not served
// here: the app names the type only.
package com.facebook;

public enum SessionState {
}
