package billing;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by the store: the SHA1withRSA signature of the signed data
 * must verify with the app's RSA public key. Every bad or missing input fails the check.
 */
public class PurchaseVerifier {

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(signatureBytes);
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			// Malformed Base64, a key that is not an X.509 RSA key, or a signature of the wrong form.
			return false;
		}
	}
}
