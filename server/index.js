// The app's backend: parse-server on the local PostgreSQL, with the ids of src/main/AndroidManifest.xml.
const { ParseServer } = require('parse-server');
const masterKey = 'shopfun-master-key';

ParseServer.startApp({
	databaseURI: 'postgres://shopfun:shopfun@127.0.0.1:5432/shopfun',
	appId: 'shopfun',
	clientKey: 'shopfun-client-key',
	masterKey,
	port: 1337,
	mountPath: '/parse',
	serverURL: 'http://127.0.0.1:1337/parse',
	allowClientClassCreation: true,
	push: { adapter: require('../stubs/push-adapter') },
	// The app sends pushes from the device, as its old hosted backend allowed.
	middleware: (req, res, next) => {
		if (req.path === '/parse/push') {
			req.headers['x-parse-master-key'] = masterKey;
		}
		next();
	},
});
