/*
 * Stand-in for the SMS billing SDK, which can't be had: the listener half, with the members Sms
 * uses. Result 0 means paid, anything else not paid.
 */
public interface PayListener {
	void chargeResult(int result, String info);

	void saveBuyInfo(String s);
}
