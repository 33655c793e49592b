package com.ixvalio.core;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Script host: runs the game's scripts from the app's assets, interpreted, in one scope.
 */
public class ScriptParse {
	ScriptableObject mScope;

	public ScriptParse(GameonApp app, String[] files, String username, int lang, int level) {
		Context cx = enter();
		try {
			mScope = cx.initStandardObjects();
			mScope.put("app", mScope, Context.javaToJS(app, mScope));
			mScope.put("username", mScope, username);
			mScope.put("lang", mScope, lang);
			mScope.put("level", mScope, level);
			for (String file : files) {
				Reader reader = new InputStreamReader(app.getAssets().open(file), "UTF-8");
				cx.evaluateReader(mScope, reader, file, 1, null);
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			Context.exit();
		}
	}

	static Context enter() {
		Context cx = Context.enter();
		// interpreted: Android cannot load generated classes
		cx.setOptimizationLevel(-1);
		return cx;
	}

	public void startScriptEvents() {
		call("start");
	}

	/**
	 * Calls the script's function of that name; a name the scripts do not define does nothing.
	 */
	public Object call(String name, Object... args) {
		Context cx = enter();
		try {
			Object fn = mScope.get(name, mScope);
			if (fn instanceof Function) {
				return ((Function)fn).call(cx, mScope, mScope, args);
			}
			return null;
		} finally {
			Context.exit();
		}
	}
}
