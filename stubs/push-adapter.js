// Stand-in for the push network and the devices: it delivers nothing, it prints
// each push it would deliver (payload and installation) and reports it sent.
module.exports = {
	getValidPushTypes: () => ['android', 'ios'],
	send: async (body, installations) => installations.map((installation) => {
		console.log('push', JSON.stringify(body.data), 'to installation',
			installation.objectId, installation.deviceToken);
		return { transmitted: true, device: installation };
	}),
};
