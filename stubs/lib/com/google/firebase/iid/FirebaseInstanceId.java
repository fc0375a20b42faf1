// Stand-in for Firebase's FirebaseInstanceId (the push host's instance id service): hands out one id and push token made in this process.
package com.google.firebase.iid;

import java.util.UUID;

import unnamed.InstanceIdData;
import unnamed.Task;
import unnamed.TaskImpl;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	private final String id = UUID.randomUUID().toString();
	private final String token = id + ":" + UUID.randomUUID();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public Task<InstanceIdData> getInstanceId() {
		TaskImpl<InstanceIdData> task = new TaskImpl<InstanceIdData>();
		task.setResult(new InstanceIdData() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public String getToken() {
				return token;
			}
		});
		return task;
	}
}
