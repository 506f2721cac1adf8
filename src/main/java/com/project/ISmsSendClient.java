/*
 * Generic send contract: each implementation picks its request type T and returns a
 * SubmitRespEntity.
 */
package com.project;

import com.project.entity.response.SubmitRespEntity;

public interface ISmsSendClient <T> {
	
	SubmitRespEntity sendSMS(T requestEntity) throws Exception;
	
}
