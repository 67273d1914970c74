package com.solroro.cloud.push;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.openssl.PasswordFinder;

public class PahoSocketFactory {

	/**
	* base64 decode
	*
	* @param str
	*            base64 encoded string
	* @return decoded bytes, or null if str is null
	*/
	private static byte[] base64Decode(String str) {
		// Decodes standard base64 by hand. Output length is the unpadded length minus one byte per
		// 4-character group. For "QUI=": 3 - 4/4 = 2 bytes.
		byte[] out;
		if (str == null) {
			out = null;
		} else {
			byte[] in = str.getBytes();
			int length = in.length;
			// Counts trailing '=' padding out of the length used for sizing.
			for (; in[length - 1] == '='; length--) {
			}
			out = new byte[length - in.length / 4];
			// Rewrites each character in place to its 6-bit value. For example, 'a' (97) - 71 =
			// 26, '0' (48) + 4 = 52, and '=' becomes 0.
			for (int i = 0; i < in.length; i++) {
				if (in[i] == '=') {
					in[i] = 0;
				} else if (in[i] == '/') {
					in[i] = 63;
				} else if (in[i] == '+') {
					in[i] = 62;
				} else if (in[i] >= '0' && in[i] <= '9') {
					in[i] += 4;
				} else if (in[i] >= 'a' && in[i] <= 'z') {
					in[i] -= 71;
				} else if (in[i] >= 'A' && in[i] <= 'Z') {
					in[i] -= 65;
				}
			}
			int i = 0, index = 0;
			// Each full group of 4 six-bit values yields 3 bytes, 24 bits in all.
			for (; i < out.length - 2; i += 3, index += 4) {
				out[i] = (byte) ((in[index] << 2 & 0xFF) | (in[index + 1] >>> 4 & 0x3));
				out[i + 1] = (byte) ((in[index + 1] << 4 & 0xFF) | (in[index + 2] >>> 2 & 0xF));
				out[i + 2] = (byte) ((in[index + 2] << 6 & 0xFF) | (in[index + 3] & 0x3F));
			}
			// A padded final group yields 1 or 2 bytes. These are written only if out has room.
			if (i < out.length)
				out[i] = (byte) ((in[index] << 2 & 0xFF) | (in[index + 1] >>> 4 & 0x3));
			if (++i < out.length)
				out[i] = (byte) ((in[index + 1] << 4 & 0xFF) | (in[index + 2] >>> 2 & 0xF));
		}
		return out;
	}

	/**
	* Creates a SSL socket factory with the default key and trust managers
	*
	* @throws NoSuchAlgorithmException
	* @throws KeyManagementException
	*/
	public static SSLSocketFactory createSocketFactory()
			throws NoSuchAlgorithmException, KeyManagementException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null arguments select the default key managers, trust managers and SecureRandom.
		context.init(null, null, null);
		return context.getSocketFactory();
	}

	/**
	* Creates a SSL SocketFactory with a certificate chain.
	*
	* @param crtPEMFile
	*            CA Certificate in PEM format
	* @param clientCrtPEMFile
	*            Client Cert in PEM format
	* @param clientKeyPEMFile
	*            Client Key in PEM format
	* @param password
	*            password for key
	* @param keyStoreType
	*            keyStore method (null, jks, bks)
	* @throws IOException
	* @throws KeyStoreException
	* @throws NoSuchAlgorithmException
	* @throws CertificateException
	* @throws UnrecoverableKeyException
	* @throws KeyManagementException
	*/
	public static SSLSocketFactory getSocketFactory(InputStream crtPEMFile,
			InputStream clientCrtPEMFile, InputStream clientKeyPEMFile,
			String password, String keyStoreType) throws IOException,
			KeyStoreException, NoSuchAlgorithmException, CertificateException,
			UnrecoverableKeyException, KeyManagementException {
		// The PEM reader needs the Bouncy Castle provider. Adding a provider that is already
		// installed leaves the list unchanged.
		Security.addProvider(new BouncyCastleProvider());

		// Load CA Certificate
		PEMReader reader = new PEMReader(new InputStreamReader(crtPEMFile));
		// The cast holds only if the first PEM object in the stream is a certificate.
		X509Certificate caCert = (X509Certificate) reader.readObject();
		reader.close();

		// Load Client Certificate
		reader = new PEMReader(new InputStreamReader(clientCrtPEMFile));
		X509Certificate clientCert = (X509Certificate) reader.readObject();
		reader.close();

		// Load Client Key
		reader = new PEMReader(new InputStreamReader(clientKeyPEMFile),
				new PasswordFinder() {
					@Override
					public char[] getPassword() {
						// Used only when the PEM key is encrypted.
						return password.toCharArray();
					}
				});
		// A private key PEM is read as a KeyPair. Only its private half is stored below.
		KeyPair keyPair = (KeyPair) reader.readObject();
		reader.close();

		// CA certificate is used to authenticate the server
		KeyStore caKeyStore = KeyStore.getInstance(keyStoreType);
		// A KeyStore must be loaded before entries can be set. Null input creates an empty store.
		caKeyStore.load(null, null);
		caKeyStore.setCertificateEntry("ca-certificate", caCert);
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The server is trusted only if its chain leads to this CA.
		trustManagerFactory.init(caKeyStore);

		// client key and certificates are sent to server so it can authenticate
		// the client
		KeyStore clientKeyStore = KeyStore.getInstance(keyStoreType);
		clientKeyStore.load(null, null);
		clientKeyStore.setCertificateEntry("certificate", clientCert);
		// The entry password must equal the one given to keyManagerFactory.init, or the key cannot
		// be recovered.
		clientKeyStore.setKeyEntry("private-key", keyPair.getPrivate(),
				password.toCharArray(),
				new Certificate[] { clientCert });
		KeyManagerFactory keyManagerFactory = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(clientKeyStore, password.toCharArray());

		// we finally create the sslContext
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagerFactory.getKeyManagers(),
				trustManagerFactory.getTrustManagers(), null);
		return context.getSocketFactory();

	}

	/**
	* Creates a SSL SocketFactory with a certificate chain using base64 inputs
	*
	* @param caCrt
	*            base64 encoded CA Certificate in PEM format
	* @param clientCrt
	*            base64 encoded Client Cert in PEM format
	* @param clientKey
	*            base64 encoded Client Key in PEM format
	* @param password
	*            password for key
	* @param keyStoreType
	*            keyStore method (null, jks, bks)
	* @throws KeyStoreException
	 * @throws IOException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyManagementException 
	 * @throws UnrecoverableKeyException 
	*/
	public static SSLSocketFactory getSocketFactoryFromBase64(String caCrt, String clientCrt, String clientKey, String password, String keyStoreType) throws UnrecoverableKeyException, NoSuchAlgorithmException, CertificateException, IOException, KeyManagementException, KeyStoreException {
		// Each argument is decoded from base64 into the PEM text that getSocketFactory parses.
		return getSocketFactory(new ByteArrayInputStream(base64Decode(caCrt)), new ByteArrayInputStream(base64Decode(clientCrt)), new ByteArrayInputStream(base64Decode(clientKey)), password, keyStoreType);
	}

}
