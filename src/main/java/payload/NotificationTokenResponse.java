package payload;

/** The bank's answer to notificationToken; the app ignores its content. */
public final class NotificationTokenResponse {
}
