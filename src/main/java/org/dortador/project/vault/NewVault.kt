package org.dortador.project.vault

/** 新建保险库的产物:待持久化的字段 + 内存密钥。 */
class NewVault(val wrappedKey: String, val kdf: String, val key: String)
