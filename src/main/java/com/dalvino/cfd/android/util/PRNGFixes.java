/*
 * apply runs seedOpenSSL before installUrandomProvider, so OpenSSL is seeded before the provider
 * order changes. The provider goes in at most once while it heads the list. All engine instances
 * share one /dev/urandom read stream under a single lock.
 */
package com.dalvino.cfd.android.util;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weakly seeded SecureRandom of Android 4.1 to 4.3 (API 16 to 18): it seeds
 * OpenSSL's PRNG and makes a /dev/urandom-backed SHA1PRNG the preferred SecureRandom. Does nothing
 * on other versions.
 */
public final class PRNGFixes {

	/**
	 * Both bounds are inclusive: apply acts for SDK_INT 16, 17 and 18, while 15 and 19 return at
	 * once.
	 */
	private static final int FIRST_AFFECTED_SDK = 16;
	private static final int LAST_AFFECTED_SDK = 18;
	private static final String NATIVE_CRYPTO = "org.apache.harmony.xnet.provider.jsse.NativeCrypto";
	private static final File URANDOM = new File("/dev/urandom");
	private static final int URANDOM_BYTES = 1024;

	private PRNGFixes() {
	}

	/**
	 * @throws SecurityException if a fix cannot be applied
	 */
	public static void apply() {
		if (Build.VERSION.SDK_INT < FIRST_AFFECTED_SDK || Build.VERSION.SDK_INT > LAST_AFFECTED_SDK) {
			return;
		}
		seedOpenSSL();
		installUrandomProvider();
	}

	private static void seedOpenSSL() {
		try {
			Class<?> nativeCrypto = Class.forName(NATIVE_CRYPTO);
			// A static native method, so invoke gets null as its target; the seed() data goes in
			// before the file bytes.
			nativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, seed());
			int read = (Integer) nativeCrypto.getMethod("RAND_load_file", String.class, long.class)
					.invoke(null, URANDOM.getPath(), (long) URANDOM_BYTES);
			// RAND_load_file returns the byte count it read; anything but exactly 1024 counts as
			// failure.
			if (read != URANDOM_BYTES) {
				throw new IOException("Read " + read + " bytes from " + URANDOM + ", expected " + URANDOM_BYTES);
			}
		} catch (Exception e) {
			// Reflection errors, such as an absent NativeCrypto class, are wrapped here too, so
			// seeding failures all reach the caller as SecurityException.
			throw new SecurityException("Seeding the OpenSSL PRNG failed", e);
		}
	}

	/**
	 * synchronized so two concurrent calls cannot both see the head unchanged and insert twice.
	 */
	private static synchronized void installUrandomProvider() {
		Provider[] providers = Security.getProviders();
		if (providers.length == 0 || !UrandomProvider.NAME.equals(providers[0].getName())) {
			Security.insertProviderAt(new UrandomProvider(), 1);
		}
	}

	/** Device, time and process data mixed into OpenSSL's pool. */
	private static byte[] seed() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeLong(System.currentTimeMillis());
		out.writeLong(System.nanoTime());
		out.writeInt(Process.myPid());
		out.writeInt(Process.myUid());
		out.writeUTF(Build.FINGERPRINT + Build.SERIAL);
		out.close();
		return bytes.toByteArray();
	}

	private static final class UrandomProvider extends Provider {

		private static final long serialVersionUID = 1L;

		static final String NAME = "UrandomPRNG";

		UrandomProvider() {
			super(NAME, 1.0, "SHA1PRNG backed by /dev/urandom");
			put("SecureRandom.SHA1PRNG", UrandomSecureRandom.class.getName());
		}
	}

	/** Reads every random byte from /dev/urandom; seeds given by callers are written into it. */
	public static final class UrandomSecureRandom extends SecureRandomSpi {

		private static final long serialVersionUID = 1L;

		private static final Object LOCK = new Object();

		/**
		 * Opened on the first read and kept open; LOCK guards both its creation and its reads.
		 */
		private static DataInputStream in;

		@Override
		protected void engineSetSeed(byte[] bytes) {
			synchronized (LOCK) {
				try {
					OutputStream out = new FileOutputStream(URANDOM);
					try {
						out.write(bytes);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// the kernel pool stays as it is; reads are still good
				}
			}
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			synchronized (LOCK) {
				try {
					if (in == null) {
						in = new DataInputStream(new FileInputStream(URANDOM));
					}
					// readFully blocks until the whole array is filled; end of stream gives
					// EOFException, rethrown as SecurityException.
					in.readFully(bytes);
				} catch (IOException e) {
					throw new SecurityException("Reading " + URANDOM + " failed", e);
				}
			}
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			byte[] bytes = new byte[numBytes];
			engineNextBytes(bytes);
			return bytes;
		}
	}
}
