package com.vivo.risk.metamark.formats;

/**
 * 使用 OOXML（Office Open XML）规范存储元数据的文件格式的抽象操作类
 *
 */
public abstract class OOXMLOperator extends AbstractOperator {

}
