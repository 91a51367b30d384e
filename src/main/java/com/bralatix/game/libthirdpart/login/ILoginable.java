/*
 * Operations that LoginManager calls on a provider's plug-in: login, logout and account switching.
 */
package com.bralatix.game.libthirdpart.login;

import com.bralatix.game.libthirdpart.IThirdPart;

public interface ILoginable extends IThirdPart{

	abstract Boolean login();
	abstract Boolean logout();
	abstract Boolean switchAccount();
}
