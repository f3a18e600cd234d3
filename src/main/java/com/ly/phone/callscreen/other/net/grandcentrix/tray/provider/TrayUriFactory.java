/*
 * Builds content URIs for a Tray content provider, starting from one of two base URIs from
 * TrayContract and then adding an optional namespace path segment, an optional key path segment
 * and an optional backup query parameter. The factory works out both base URIs once, in its
 * constructor. Each call to newBuilder returns a fresh UriQueryBuilder; its setters chain and
 * buildUri reads whatever has been set. For example, namespace "prefs", key "k" and backup mode
 * USER give base/prefs/k?backup=true.
 */
package com.ly.phone.callscreen.other.net.grandcentrix.tray.provider;

import android.content.Context;
import android.net.Uri;

import com.ly.phone.callscreen.other.net.grandcentrix.tray.core.TrayStorage;

class TrayUriFactory {

	private final Uri uri;
	private final Uri backupUri;
	/**
	 * Not final: each UriQueryBuilder constructor overwrites it with the application context of
	 * the context it is passed.
	 */
	private Context context;

	public TrayUriFactory(final Context context) {
		this.context = context;
		this.uri = TrayContract.generateContentUri(context);
		this.backupUri = TrayContract.generateInternalContentUri(context);
	}

	public TrayUriFactory.UriQueryBuilder newBuilder() {
		return new TrayUriFactory.UriQueryBuilder(this.context);
	}

	public final class UriQueryBuilder {
		private String key;
		private String namespace;
		private boolean backup;
		private TrayStorage.Type backupMode;

		public UriQueryBuilder(final Context context) {
			this.backupMode = TrayStorage.Type.UNDEFINED;

			TrayUriFactory.this.context = context.getApplicationContext();
		}

		public Uri buildUri() {
			//Construir uri
			final Uri.Builder uri = (this.backup ? TrayUriFactory.this.backupUri : TrayUriFactory.this.uri).buildUpon();
			// The namespace goes before the key, so a key set without a namespace becomes the only
			// path segment.
			if (this.namespace != null) {
				uri.appendPath(this.namespace);
			}

			if (this.key != null) {
				uri.appendPath(this.key);
			}

			// UNDEFINED, the default, adds no parameter; USER gives "true" and any other mode,
			// null included, gives "false".
			if (!TrayStorage.Type.UNDEFINED.equals(this.backupMode)) {
				uri.appendQueryParameter("backup", TrayStorage.Type.USER.equals(this.backupMode) ? "true" : "false");
			}

			return uri.build();
		}

		public TrayUriFactory.UriQueryBuilder setBackupMode(final TrayStorage.Type mode) {
			this.backupMode = mode;

			return this;
		}

		public TrayUriFactory.UriQueryBuilder setKey(final String key) {
			this.key = key;

			return this;
		}

		public TrayUriFactory.UriQueryBuilder setBackup(final boolean backup) {
			this.backup = backup;

			return this;
		}

		public TrayUriFactory.UriQueryBuilder setNamespace(final String namespace) {
			this.namespace = namespace;

			return this;

		}
	}
}
