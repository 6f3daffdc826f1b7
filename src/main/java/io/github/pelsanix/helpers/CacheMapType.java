package io.github.pelsanix.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class CacheMapType extends TypeToken<HashMap<String, String>> {
}
