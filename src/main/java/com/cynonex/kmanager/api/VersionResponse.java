package com.cynonex.kmanager.api;

import com.lanverix.commonlib.http.EvBaseResponse;

public class VersionResponse extends EvBaseResponse {
}
