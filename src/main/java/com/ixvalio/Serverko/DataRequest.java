/*
 * Describes one queued operation: its kind plus up to three strings whose meaning depends on that
 * kind.
 */
package com.ixvalio.Serverko;

public class DataRequest
{
	public enum Operation
	{
		QUERY_SERVER,
		LOGIN2_SERVER,
		SEND_REQUEST,
		JOIN_SERVER,
		GET_DATA,
		PULL_DATA,
		JOIN_SCRIPT,
		
		OPEN_PIPE,
		CLOSE_PIPE,
		
	};
	public Operation mOperation;
	public String mData1;
	public String mData2;
	public String mData3;
};
