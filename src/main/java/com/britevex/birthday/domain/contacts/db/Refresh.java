package com.britevex.birthday.domain.contacts.db;

/**
 * Steuert, ob die Liste der Kontakte neu geladen werden soll.
 *
 */
public class Refresh {
	/**
	 * A single static flag shared by the whole process; it is not synchronized and is lost when
	 * the process ends.
	 */
	protected static boolean needed = false;
	
	/**
	 * Zeigt an, ob ein Neuladen notwendig ist.
	 * @return 'TRUE' wenn neu geladen werden muss.
	 */
	public static boolean isNeeded() {
		return needed;
	}
	
	/**
	 * Zeigt an, dass ein Neuladen erfolgen muss.
	 */
	public static void requested() {
		needed = true;
	}
	
	/**
	 * Setzt zurück, dass ein Neuladen erfolgt ist.
	 */
	public static void reset() {
		needed = false;
	}
	
}
