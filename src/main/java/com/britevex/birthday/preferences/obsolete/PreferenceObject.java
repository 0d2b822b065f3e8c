/*
 * Keeps one typed value in memory and moves it to and from the private "com.britevex.preferences"
 * SharedPreferences file, opened in mode 0 (MODE_PRIVATE). Subclasses supply the read and the
 * staged write. The Context overloads open the file, call them, commit, and request a backup after
 * a save or clear. A null context, file or editor ends each Context method early.
 */
package com.britevex.birthday.preferences.obsolete;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.backup.BackupRequester;
import com.britevex.birthday.domain.utils.LogEx;

/**
 * Base for a value stored under its own key, getName(), in the "com.britevex.preferences" file;
 * subclasses supply the load and save steps.
 */
public abstract class PreferenceObject<ValueType> extends Property<ValueType> {
	public abstract PreferenceObject<ValueType> load(SharedPreferences settings);
	/**
	 * Only stages changes; save(Context) commits them.
	 */
	public abstract void save(SharedPreferences.Editor editor);

	@Override
	public PreferenceObject<ValueType> set(Object data) {
			// An equal value is not reassigned, while a null current value is always replaced.
			if ((this.data==null) || !this.data.equals(data))
				super.set(data);
			return(this);
	}
	
	protected void setSilently(Object data) {
		 super.set(data);
	}
	
	public PreferenceObject<ValueType> load(Context context) {
		if (context==null) return(this);
		
		SharedPreferences settings = context.getSharedPreferences("com.britevex.preferences", 0);
		if (settings==null) return(this);
		
		this.load(settings);
		return(this);
	}
	
	public void save(Context context) {
		if (context==null) return;
		
		SharedPreferences settings = context.getSharedPreferences("com.britevex.preferences", 0);
		if (settings==null) return;

		SharedPreferences.Editor editor = settings.edit();
		if (editor==null) return;
		
		// An OutOfMemoryError here is logged after a gc request and swallowed, so the backup
		// request below still runs.
		try {
	        save(editor);
			editor.commit();
		} catch(OutOfMemoryError e) {
			System.gc();
			LogEx.e("PreferenceObject",e);
		};
        
    	BackupRequester.requestBackup(context);
	}
	
	public void clear(Context context) {
		if (context==null) return;
		
		SharedPreferences settings = context.getSharedPreferences("com.britevex.preferences", 0);
		if (settings==null) return;

		SharedPreferences.Editor editor = settings.edit();
		if (editor==null) return;
		
		try {
			editor.remove(this.getName());
			editor.commit();
		} catch(OutOfMemoryError e) {
			System.gc();
			LogEx.e("PreferenceObject",e);
		};
        
    	BackupRequester.requestBackup(context);
	}
}
