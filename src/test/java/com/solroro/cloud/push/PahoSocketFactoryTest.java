/*
 * Plain JUnit test of PahoSocketFactory.getSocketFactoryFromBase64 through a real TLS handshake on
 * localhost. selfSigned makes short-lived self-signed certificates with BouncyCastle. base64Pem
 * writes a certificate or key pair as PEM and base64-encodes the text, which is the form the
 * factory takes. A local server socket that requires client authentication accepts on another
 * thread. Each side must then see the other's certificate: the factory must trust the server's
 * certificate and present the client's from the given keys.
 */
package com.solroro.cloud.push;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMWriter;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

@SuppressWarnings("deprecation")
public class PahoSocketFactoryTest {

	/**
	 * Protects only the server's in-memory key store and its key entry.
	 */
	private static final char[] PASSWORD = "server".toCharArray();

	private static X509Certificate selfSigned(KeyPair keys, String name) throws Exception {
		X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
		// nanoTime gives the two certificates, made one after the other, different serial numbers.
		generator.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		generator.setIssuerDN(new X500Principal("CN=" + name));
		generator.setSubjectDN(new X500Principal("CN=" + name));
		// Valid from a minute ago to an hour ahead, so a clock slightly behind still accepts the
		// certificate.
		generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
		generator.setPublicKey(keys.getPublic());
		generator.setSignatureAlgorithm("SHA256WithRSAEncryption");
		// Each certificate is its own trust anchor, which must be a CA's.
		generator.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		// BC is the BouncyCastle provider, which the test registers before calling this.
		return generator.generate(keys.getPrivate(), "BC");
	}

	private static String base64Pem(Object object) throws Exception {
		StringWriter text = new StringWriter();
		PEMWriter writer = new PEMWriter(text);
		writer.writeObject(object);
		writer.close();
		// PEM text is ASCII; the whole PEM, header lines included, is base64-encoded.
		return Base64.getEncoder().encodeToString(text.toString().getBytes("US-ASCII"));
	}

	/**
	 * The factory made from base64 PEM certificates and key trusts the server's certificate and
	 * presents the client's, which the server requires.
	 */
	@Test
	public void theClientCertificateCompletesAHandshakeThatRequiresIt() throws Exception {
		// Needed by selfSigned and PEMWriter; adding it again when already present does nothing.
		Security.addProvider(new BouncyCastleProvider());
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(2048);
		KeyPair serverKeys = rsa.generateKeyPair(), clientKeys = rsa.generateKeyPair();
		X509Certificate serverCert = selfSigned(serverKeys, "server"), clientCert = selfSigned(clientKeys, "client");

		KeyStore serverStore = KeyStore.getInstance("JKS");
		// Loading null makes an empty store that can take entries.
		serverStore.load(null, null);
		serverStore.setKeyEntry("server", serverKeys.getPrivate(), PASSWORD, new Certificate[] { serverCert });
		// Trusting the client's certificate lets the server accept it, since setNeedClientAuth
		// fails a handshake without a trusted client certificate.
		serverStore.setCertificateEntry("client", clientCert);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(serverStore, PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(serverStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		// Port 0 lets the system pick a free port, which the client reads from getLocalPort.
		SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0);
		server.setNeedClientAuth(true);
		// accept blocks until the client connects, so it runs on a common-pool thread.
		CompletableFuture<Certificate> peer = CompletableFuture.supplyAsync(() -> {
			try (SSLSocket accepted = (SSLSocket) server.accept()) {
				accepted.startHandshake();
				// Index 0 is the client's own certificate, the first in the chain it sent.
				return accepted.getSession().getPeerCertificates()[0];
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		try (SSLSocket client = (SSLSocket) PahoSocketFactory.getSocketFactoryFromBase64(base64Pem(serverCert),
				base64Pem(clientCert), base64Pem(clientKeys), "", "JKS").createSocket("localhost", server.getLocalPort())) {
			// Started explicitly so the session and its peer certificates exist before they are
			// read.
			client.startHandshake();
			assertEquals(serverCert, client.getSession().getPeerCertificates()[0]);
			// A server-side failure arrives as an ExecutionException, and the wait ends after 20
			// s.
			assertEquals(clientCert, peer.get(20, TimeUnit.SECONDS));
		} finally {
			// Closes the listening socket even when the handshake or an assertion fails.
			server.close();
		}
	}
}
