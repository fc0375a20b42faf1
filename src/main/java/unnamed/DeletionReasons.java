/*
 * Fixed message strings naming why an item was deleted or expired.
 */
package unnamed;

public class DeletionReasons {
	public static String deletedByUserMessage = "Deleted by user";
	public static String deletedByAdminMessage = "Deleted by Admin";
	public static String expiredMessage = "Expired";
}
