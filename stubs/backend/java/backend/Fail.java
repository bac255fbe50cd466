// Stand-in backend for the apps: a refused call, answered as success=false with the desc the app toasts.
package backend;

final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final boolean tokenError;
    /** The MMS envelope's errorCode and code (MmsApi), when set. */
    int errorCode;
    String code;

    Fail(String desc) { this(desc, false); }

    private Fail(String desc, boolean tokenError) {
        super(desc, null, false, false);
        this.tokenError = tokenError;
    }

    /** Sets the MMS errorCode and code of the answer. */
    Fail mms(int errorCode, String code) {
        this.errorCode = errorCode;
        this.code = code == null ? "" : code;
        return this;
    }

    /** The token error (message and desc "100102009") that makes the app log in again. */
    static Fail token() { return new Fail(Store.TOKEN_ERROR, true); }
}
