/*
 * Contract shared by the HTTP and web-service deliver fetchers. Each takes one DeliverReqEntity
 * and returns one DeliverRespEntity.
 */
package com.project;

import com.project.entity.request.DeliverReqEntity;
import com.project.entity.response.DeliverRespEntity;

public interface IFetchDeliverClient {
	
	DeliverRespEntity fetchDeliver(DeliverReqEntity deliverReqEntity) throws Exception;
	
}
